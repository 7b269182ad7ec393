/*
 * Holds a context and a CarInfoRepository.
 */
package com.mivevio.parkcharge.db.dao;

import android.content.Context;

public class RepositoryManager {

    private Context context;

    public RepositoryManager(Context context) {
        this.context = context;
    }

    /**
     * Built during field initialization, which runs before the constructor body assigns context.
     */
    CarInfoRepository carInfoRepository=new CarInfoRepository();
}
