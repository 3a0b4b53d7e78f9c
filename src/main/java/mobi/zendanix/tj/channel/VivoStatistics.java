/*
 * Sends activation, registration and purchase events to the vivo app log SDK. init builds the
 * config from the given source id and supplies the IMEI through a callback that reads
 * ZendaNixTjSdk. onRegister and onPay report nothing unless enabled is true and init has completed
 * without an exception. Every method catches and prints exceptions instead of throwing them.
 */
package mobi.zendanix.tj.channel;

import android.content.Context;

import com.vivo.applog.InitConfig;
import com.vivo.applog.VCustomCondition;
import com.vivo.applog.VivoAppLog;
import com.vivo.applog.game.GameReportUtil;

import mobi.zendanix.tj.ZendaNixTjSdk;
import mobi.zendanix.tj.online.EventManager;
import mobi.zendanix.tj.util.DebugLog;

public class VivoStatistics {
    public static boolean enabled = EventManager.useNewSdkRules;
    public static boolean initialized = false;
    // 初始化
    public static void init(Context context,String srcId){
        try {
            if (!enabled){
                return;
            }
            InitConfig initConfig = new InitConfig.Builder().
                    setSrcId(srcId).
                    setVCustomCondition(new VCustomCondition() {
                        @Override
                        public String getImei() {
                            String agentImei = ZendaNixTjSdk.getImei();
                            return agentImei;
                        }
                    }).
                    create();

            VivoAppLog.init(context,initConfig);
            // This is reached only after VivoAppLog.init returns. An exception from the builder or
            // from init leaves initialized false, which mutes the event methods.
            initialized = true;
            DebugLog.debug("vivo 激活统计:" + srcId);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    // 注册统计
    public static void onRegister(){
        try {
            if (!enabled || !initialized) {
                return;
            }
            GameReportUtil.onEventRegister();
            DebugLog.debug("vivo 注册统计");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // 付费统计 price单位：元
    public static void onPay(int price){
        try {
            if (!enabled || !initialized) {
                return;
            }
            // Converts yuan to fen: a price of 6 gives 600. The product is formed in int
            // arithmetic and only then widened to long.
            long pay = price * 100;
            // The second argument is always the fixed string be_null, and the purchase is always
            // flagged successful.
            GameReportUtil.onEventPurchase(pay, "be_null",true);
            DebugLog.debug("vivo 支付统计:" + pay);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
