package com.mivevio.parkcharge.ui.view;

import com.a.a.o;

/**
 * Steps are numbered 2 to 6; this listener declares no onStep1.
 */
public interface OrderCallbackFiveB extends MessageListener {

    void onStep2(o event);

    void onStep3(o event);

    void onStep4(o event);

    void onStep5(o event);

    void onStep6(o event);

}
