package random;

import java.util.Random;

/** A source of a java.util.Random generator. */
public abstract class RandomSourceBase {
    /**
     * Which generator comes back is up to the subclass; ThreadLocalRandomSource gives the calling
     * thread's.
     */
    public abstract Random random();
}
