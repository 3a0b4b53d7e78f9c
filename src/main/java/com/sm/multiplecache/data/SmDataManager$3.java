package com.sm.multiplecache.data;

class SmDataManager$3 implements Runnable {
    final CacheStore2 store;
    final String text;

    SmDataManager$3(CacheStore2 store, String text) {
        this.store = store;
        this.text = text;
    }

    @Override
    public void run() {
        try {
            this.store.save(this.text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
