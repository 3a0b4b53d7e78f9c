/*
 * The start of the Unity bridge (host's part): the stand-in Unity activity (a subclass of MmoActivity) under
 * Robolectric, with the bridge's application class (robolectric.properties beside this file), driven from
 * standard input.
 */
package stubs.driver.unity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.driver.Driver;

@RunWith(RobolectricTestRunner.class)
public class UnityStart {
    /** The stand-in for the Unity game's activity. */
    static final String LAUNCHER = "stubs.unity.UnityPlayerActivity";

    @Test
    public void run() throws Exception {
        new Driver().run(LAUNCHER);
    }
}
