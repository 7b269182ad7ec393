/*
 * Server reply to a car entry. It carries the id that the server's table gave the entering car,
 * and a ticket.
 */
package com.mivevio.parkcharge.bean;

/**
 * 进场车辆信息回传数据
 */
public class NetEnterResponse {
    private String id;//进场车辆数据库表中的id
    private TicketBean ticket;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public TicketBean getTicket() {
        return ticket;
    }

    public void setTicket(TicketBean ticket) {
        this.ticket = ticket;
    }
}
