/*
 * Wraps the binding-query reply; data.bind is true when bound and false when unbound or when the
 * key is absent.
 */
package com.veldezo.zendanix.sdk.game.login.cmd;

import com.veldezo.zendanix.sdk.base.cmd.BaseRequestCommand;

public class QueryBindWXResult extends BaseRequestCommand.ResponseStatus {

    public Data data;

    public static class Data {

        /**
         * 是否绑定，true代表已绑定，false代表没有绑定
         */
        public boolean bind;

    }

}
