/*
 * Hands out the calling thread's ThreadLocalRandom as the Random source, so each thread gets its
 * own generator without locking.
 */
package app.random;

import random.RandomSourceBase;

import util.Helpers;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomSource extends RandomSourceBase {
    @Override
    public Random random() {
        ThreadLocalRandom current = ThreadLocalRandom.current();
        Helpers.checkNotNullValue(current, "current()");
        return current;
    }
}
