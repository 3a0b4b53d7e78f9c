/*
 * The start of the SDK demo (host's part): the manifest's launcher under Robolectric, driven from standard input.
 * -Dstandin.emulator=1 presents the phone as an Android emulator (its android.os.Build fields).
 */
package stubs.driver.demo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import stubs.driver.Driver;

@RunWith(RobolectricTestRunner.class)
public class DemoStart {
    @Test
    public void run() throws Exception {
        presentEmulator();
        new Driver().run(null);
    }

    /** The build fields an Android Studio emulator (system image sdk_gphone64_x86_64) reports. */
    private static void presentEmulator() {
        if (!"1".equals(System.getProperty("standin.emulator"))) {
            return;
        }
        ShadowBuild.setBrand("google");
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setModel("sdk_gphone64_x86_64");
        ShadowBuild.setProduct("sdk_gphone64_x86_64");
        ShadowBuild.setDevice("emu64xa");
        ShadowBuild.setBoard("goldfish_x86_64");
        ShadowBuild.setHardware("ranchu");
        ShadowBuild.setFingerprint("google/sdk_gphone64_x86_64/emu64xa:15/AE3A.240806.005/12228598:user/release-keys");
        System.out.println("[host] an emulator: " + android.os.Build.FINGERPRINT);
    }
}
