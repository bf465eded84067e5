/* Stand-in for the AndroidEventBus EventBus: delivers posted events on the main thread to the @Subscriber methods of registered objects with the same tag and a matching parameter type (not the real library). */
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventBus {

    public static final String DEFAULT_TAG = "default_tag";
    private static final String TAG = "EventBus";

    private static EventBus sDefault;

    /** Registered objects, in registration order. */
    private final List<Object> subscribers = new ArrayList<Object>();
    private final Map<Class<?>, List<Method>> methodCache = new HashMap<Class<?>, List<Method>>();

    private EventBus() {
    }

    public static synchronized EventBus getDefault() {
        if (sDefault == null) {
            sDefault = new EventBus();
        }
        return sDefault;
    }

    /** Registering an object that is already registered does nothing. */
    public synchronized void register(Object subscriber) {
        if (subscriber != null && indexOf(subscriber) < 0) {
            subscribers.add(subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        int index = indexOf(subscriber);
        if (index >= 0) {
            subscribers.remove(index);
        }
    }

    public void post(Object event) {
        post(event, DEFAULT_TAG);
    }

    /** Delivers now when called on the main thread, else through the main looper. */
    public void post(final Object event, final String tag) {
        // AndroidEventBus lets each @Subscriber choose a thread mode (main thread, the posting
        // thread or a background thread), but this stub's annotation has only a tag, so every
        // subscriber here runs on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event, tag);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    deliver(event, tag);
                }
            });
        }
    }

    private void deliver(Object event, String tag) {
        if (event == null) {
            return;
        }
        List<Object> targets;
        synchronized (this) {
            targets = new ArrayList<Object>(subscribers);
        }
        for (Object target : targets) {
            for (Method method : subscriberMethods(target.getClass())) {
                if (!method.getAnnotation(Subscriber.class).tag().equals(tag)
                        || !box(method.getParameterTypes()[0]).isInstance(event)) {
                    continue;
                }
                synchronized (this) {
                    // An earlier subscriber may have unregistered this one.
                    if (indexOf(target) < 0) {
                        break;
                    }
                }
                try {
                    method.invoke(target, event);
                } catch (InvocationTargetException e) {
                    Log.e(TAG, "subscriber " + method + " failed", e.getCause());
                } catch (IllegalAccessException e) {
                    Log.e(TAG, "cannot call " + method, e);
                }
            }
        }
    }

    /** The @Subscriber methods with one parameter of the class and its superclasses. */
    private synchronized List<Method> subscriberMethods(Class<?> type) {
        List<Method> methods = methodCache.get(type);
        if (methods == null) {
            methods = new ArrayList<Method>();
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                String name = c.getName();
                if (name.startsWith("android.") || name.startsWith("java.")) {
                    break;
                }
                for (Method method : c.getDeclaredMethods()) {
                    if (method.isAnnotationPresent(Subscriber.class) && method.getParameterTypes().length == 1
                            && !overridden(methods, method)) {
                        method.setAccessible(true);
                        methods.add(method);
                    }
                }
            }
            methodCache.put(type, methods);
        }
        return methods;
    }

    /** True when a subclass method already found overrides method (called once, by dynamic dispatch). */
    private static boolean overridden(List<Method> found, Method method) {
        for (Method m : found) {
            if (m.getName().equals(method.getName()) && m.getParameterTypes()[0] == method.getParameterTypes()[0]
                    && !java.lang.reflect.Modifier.isPrivate(method.getModifiers())) {
                return true;
            }
        }
        return false;
    }

    private int indexOf(Object subscriber) {
        for (int i = 0; i < subscribers.size(); i++) {
            if (subscribers.get(i) == subscriber) {
                return i;
            }
        }
        return -1;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        }
        if (type == boolean.class) {
            return Boolean.class;
        }
        if (type == long.class) {
            return Long.class;
        }
        if (type == double.class) {
            return Double.class;
        }
        if (type == float.class) {
            return Float.class;
        }
        if (type == short.class) {
            return Short.class;
        }
        if (type == byte.class) {
            return Byte.class;
        }
        return Character.class;
    }
}
