/* The start of the SDK demo (host's part): the manifest's launcher under Robolectric, driven from standard input. */
package stubs.driver.demo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.driver.Driver;

@RunWith(RobolectricTestRunner.class)
public class DemoStart {
    @Test
    public void run() throws Exception {
        new Driver().run(null);
    }
}
