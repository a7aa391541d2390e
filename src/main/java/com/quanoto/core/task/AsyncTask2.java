package com.quanoto.core.task;

/**
 * A piece of background work handed to the task executor; subclasses give run().
 */
public abstract class AsyncTask2 implements Runnable {
}
