package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ThrowableWrapperTest {

    @Test
    public void labelsShowTheDecimalsGivenAndCutTheRest() {
        // Area label (double path): 2.3 m² is shown as "2.3", not "2.29".
        assertEquals("2.3", ThrowableWrapper.formatDistanceValue(2.3d, 1.0f, "m2"));
        // Length label (float path): 100.7 m stays "100.7" after widening to double.
        assertEquals("100.7", ThrowableWrapper.formatLength(100.7f, 1.0f, "m"));
        // Digits beyond the precision are cut, not rounded.
        assertEquals("12.34", ThrowableWrapper.formatNumber(12.349d, 2));
    }
}
