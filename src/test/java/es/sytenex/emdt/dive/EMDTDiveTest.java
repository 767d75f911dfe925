package es.sytenex.emdt.dive;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EMDTDiveTest {
    @Test
    public void manifestCreatesTheApplication() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof EMDTDive);
    }
}
