package com.sm.multiplecache.data;

class SmDataManager$2 implements Runnable {
    final CacheStore2 store;

    SmDataManager$2(CacheStore2 store) {
        this.store = store;
    }

    @Override
    public void run() {
        try {
            this.store.save(this.store.data.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
