/*
 * Read-only reply; an empty url is what marks an exit as already settled rather than awaiting
 * payment.
 */
package com.mivevio.parkcharge.bean;

/**
 * Reply to the exit confirmation: the payment order, its pay QR url (empty when settled) and the
 * ticket to print.
 */
public class ConfirmExitBean {
    private String orderId;//订单号
    private String url;//支付二维码地址
    private TicketBean ticket;//小票

    public String getOrderId() {
        return orderId;
    }

    public String getUrl() {
        return url;
    }

    public TicketBean getTicket() {
        return ticket;
    }
}
