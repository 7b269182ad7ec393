package com.mivevio.parkcharge.ui.view;

import com.a.a.o;

/**
 * Redeclares onMessage unchanged and adds a detail callback taking o.
 */
public interface DetailListener extends MessageListener {
    @Override
    void onMessage(String message);
    void onDetail(o obj);
}
