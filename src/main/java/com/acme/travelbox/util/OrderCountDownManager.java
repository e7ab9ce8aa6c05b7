/*
 * Runs one-second countdowns keyed by a string, passing each tick and the finish on to any number
 * of listeners. newTask builds and starts a task and records it in a static map; findTask,
 * contains and destoryTask look it up by the same key. Tasks stay in the map after finishing until
 * destoryTask removes them, so contains still reports them.
 */
package com.acme.travelbox.util;

import android.os.CountDownTimer;

import java.util.HashMap;
import java.util.LinkedHashSet;

public class OrderCountDownManager {
    private static HashMap<String, OrderCountDownTask> countDownTasks = new HashMap<String, OrderCountDownTask>();
    public interface CountDownListener {
        void onTick(long millisUntilFinished);
        void onFinish();
    }
    /**
     * No-op listener to subclass when only one callback is needed.
     */
    public static class SimpleCountDownListener implements CountDownListener {

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {

        }
    }
    public static class OrderCountDownTask extends CountDownTimer {
        /**
         * Listeners run in the order they were added, and the same instance is held once. Adding
         * or removing a listener from inside a callback would break the running loop with a
         * ConcurrentModificationException.
         */
        private LinkedHashSet<CountDownListener> mCountDownListeners = new LinkedHashSet<CountDownListener>();
        public OrderCountDownTask(long millisInFuture) {
            super(millisInFuture, 1000);
        }
        public void addListener(CountDownListener listener) {
            mCountDownListeners.add(listener);
        }
        public void clearListener() {
            mCountDownListeners.clear();
        }
        public void remove(CountDownListener listener) {
            mCountDownListeners.remove(listener);
        }
        public int listenerCount() {
            return mCountDownListeners.size();
        }
        @Override
        public void onTick(long millisUntilFinished) {
            for (CountDownListener countDownListener : mCountDownListeners) {
                countDownListener.onTick(millisUntilFinished);
            }
        }

        @Override
        public void onFinish() {
            for (CountDownListener countDownListener : mCountDownListeners) {
                countDownListener.onFinish();
            }
        }
    }

    public static OrderCountDownTask newTask(String param, long millisInFuture, CountDownListener countDownListener) {
        OrderCountDownTask orderCountDownTask = new OrderCountDownTask(millisInFuture);
        if (countDownListener != null)
            orderCountDownTask.addListener(countDownListener);
        // A task already under param is replaced in the map without being cancelled, so it keeps
        // ticking.
        countDownTasks.put(param, orderCountDownTask);
        orderCountDownTask.start();
        return orderCountDownTask;
    }
    public static OrderCountDownTask newTask(String param, long millisInFuture) {
         return newTask(param, millisInFuture, null);
    }
    public static OrderCountDownTask findTask(String param) {
        return countDownTasks.get(param);
    }

    public static boolean contains(String param) {
        return countDownTasks.get(param) != null;
    }

    public static boolean destoryTask(String param) {
        boolean isSuccess = false;
        OrderCountDownTask orderCountDownTask = countDownTasks.get(param);
        if (orderCountDownTask != null) {
            // Cancel before removal so no more callbacks reach the listeners.
            orderCountDownTask.cancel();
            countDownTasks.remove(param);
            isSuccess = true;
        }
        return isSuccess;
    }
}
