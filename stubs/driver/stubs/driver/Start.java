/* Runs one program's start (demo or unity) in this JVM and exits non-zero if it could not run. */
package stubs.driver;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public final class Start {
    private Start() {
    }

    public static void main(String[] args) throws Exception {
        String program = args.length > 0 ? args[0] : "demo";
        Class<?> start = Class.forName("stubs.driver." + program + "." + Character.toUpperCase(program.charAt(0))
                + program.substring(1) + "Start");
        Result result = new JUnitCore().run(start);
        for (Failure failure : result.getFailures()) {
            System.out.println("! the program could not run: " + failure.getMessage());
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
