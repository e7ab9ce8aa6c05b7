// Stand-in for the EventBus fork the app uses (not served): a small event bus that delivers a
// posted event to the registered @Subscribe methods whose parameter type the event is an instance
// of, filtered through the fork's SubEventMatcher (sub class and tag of SubEvents), highest
// priority first, on the thread each method's ThreadMode names.
package de.greenrobot.event;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EventBus {
    private static final String TAG = "EventBus";
    private static volatile EventBus sDefault;
    private static final Map<Class<?>, List<SubscriberMethod>> sMethodCache = new HashMap<>();

    /**
     * Subscribers in registration order, each with its @Subscribe methods.
     */
    private final Map<Object, List<SubscriberMethod>> mSubscribers = new LinkedHashMap<>();
    private final ExtraEventMatcher mMatcher = new SubEventMatcher();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        if (sDefault == null) {
            synchronized (EventBus.class) {
                if (sDefault == null) {
                    sDefault = new EventBus();
                }
            }
        }
        return sDefault;
    }

    /**
     * Registering a subscriber twice is an error; the app checks isRegistered first.
     */
    public synchronized void register(Object subscriber) {
        if (mSubscribers.containsKey(subscriber)) {
            throw new IllegalStateException("Subscriber " + subscriber.getClass() + " already registered");
        }
        mSubscribers.put(subscriber, findSubscriberMethods(subscriber.getClass()));
    }

    public synchronized boolean isRegistered(Object subscriber) {
        return mSubscribers.containsKey(subscriber);
    }

    public synchronized void unregister(Object subscriber) {
        mSubscribers.remove(subscriber);
    }

    public void post(Object event) {
        List<Delivery> deliveries = new ArrayList<>();
        synchronized (this) {
            // The matcher caches the current event's sub class and tag, so it is used under the lock.
            boolean matchExtra = mMatcher.needMatchEvent(event);
            for (Map.Entry<Object, List<SubscriberMethod>> entry : mSubscribers.entrySet()) {
                for (SubscriberMethod method : entry.getValue()) {
                    if (method.eventType.isInstance(event) && (!matchExtra || mMatcher.match(event, method))) {
                        deliveries.add(new Delivery(entry.getKey(), method, event));
                    }
                }
            }
        }
        Collections.sort(deliveries, (a, b) -> b.mMethod.priority - a.mMethod.priority);
        boolean onMainThread = Looper.myLooper() == Looper.getMainLooper();
        for (Delivery delivery : deliveries) {
            if (delivery.mMethod.threadMode == ThreadMode.MainThread && !onMainThread) {
                mMainHandler.post(delivery);
            } else {
                delivery.invoke();
            }
        }
    }

    /**
     * Public, non-static, one-argument methods annotated @Subscribe, from the class up to the first
     * framework class; a method overridden in a subclass is taken once.
     */
    private static List<SubscriberMethod> findSubscriberMethods(Class<?> subscriberClass) {
        synchronized (sMethodCache) {
            List<SubscriberMethod> methods = sMethodCache.get(subscriberClass);
            if (methods != null) {
                return methods;
            }
            methods = new ArrayList<>();
            Set<String> found = new HashSet<>();
            for (Class<?> c = subscriberClass; c != null && !isFrameworkClass(c.getName()); c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    Subscribe subscribe = m.getAnnotation(Subscribe.class);
                    Class<?>[] params = m.getParameterTypes();
                    int modifiers = m.getModifiers();
                    if (subscribe != null && params.length == 1 && Modifier.isPublic(modifiers)
                            && !Modifier.isStatic(modifiers) && !m.isBridge()
                            && found.add(m.getName() + '(' + params[0].getName())) {
                        // Subscriber classes need not be public.
                        m.setAccessible(true);
                        methods.add(new SubscriberMethod(m, params[0], subscribe));
                    }
                }
            }
            sMethodCache.put(subscriberClass, methods);
            return methods;
        }
    }

    private static boolean isFrameworkClass(String name) {
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.");
    }

    private class Delivery implements Runnable {
        final Object mSubscriber;
        final SubscriberMethod mMethod;
        final Object mEvent;

        Delivery(Object subscriber, SubscriberMethod method, Object event) {
            mSubscriber = subscriber;
            mMethod = method;
            mEvent = event;
        }

        /**
         * A delivery queued for the main thread is dropped if its subscriber unregistered meanwhile.
         */
        @Override
        public void run() {
            if (isRegistered(mSubscriber)) {
                invoke();
            }
        }

        /**
         * An exception thrown by the subscriber is logged, not passed on to the poster.
         */
        void invoke() {
            try {
                mMethod.method.invoke(mSubscriber, mEvent);
            } catch (InvocationTargetException e) {
                Log.e(TAG, "Could not dispatch event " + mEvent.getClass() + " to " + mSubscriber.getClass(), e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
