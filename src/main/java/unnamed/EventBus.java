/*
 * Static publish/subscribe registry that links topic names to subscribers built from an object's
 * methods carrying a Subscribe annotation. register scans the object's class hierarchy once per
 * concrete class and caches the annotated methods in AnnotatedFieldCache. It then replays stored
 * sticky values to each new subscriber before adding it to the per-topic sets in topicSubscribers.
 * A method with no topics is filed under the "__all__" key and is sent every sticky value.
 * unregister walks every topic's set and drops each MethodSubscriber whose referent is the given
 * object; both maps are static and shared process-wide.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class EventBus {
    // stored in place of a null sticky value
    public static final Object lock = new Object();
    /**
     * Topic name to a concurrent map used as a set of subscribers; only keys matter, and register
     * always stores false as the value.
     */
    public static final ConcurrentHashMap<String, ConcurrentHashMap<Subscriber<Object>, Boolean>> topicSubscribers = new ConcurrentHashMap<String, ConcurrentHashMap<Subscriber<Object>, Boolean>>();
    /**
     * Read by register to replay each topic's current value to a newly registered subscriber.
     */
    public static final ConcurrentHashMap<String, Object> stickyValues = new ConcurrentHashMap<String, Object>();

    public static void register(Object object) {
        Class<? extends Object> clazz = object.getClass();
        // The reflective scan below runs only when the cache has no entry for this exact class.
        AnnotatedMethod[] methods = AnnotatedFieldCache.annotatedMethods.get(clazz);
        if (methods == null) {
            ArrayList<AnnotatedMethod<SubscribeInfo>> found = new ArrayList<AnnotatedMethod<SubscribeInfo>>();
            ArrayList<Method> declaredMethods = new ArrayList<Method>();
            // getDeclaredMethods returns private methods but not inherited ones, so every class in
            // the hierarchy is collected to find superclass subscribers too.
            for (Object type : ClassHierarchy.getHierarchy(clazz)) {
                declaredMethods.addAll(Arrays.asList(((Class<?>) type).getDeclaredMethods()));
            }
            for (Method method : declaredMethods) {
                SubscribeInfo info = null;
                for (Annotation annotation : method.getDeclaredAnnotations()) {
                    Class<? extends Annotation> annotationType = annotation.annotationType();
                    // Only a Subscribe annotation declared directly on the method counts; the loop
                    // stops at the first match.
                    if (Subscribe.class == annotationType) {
                        info = new SubscribeInfo((Subscribe) annotation);
                        break;
                    }
                }
                if (info != null) {
                    found.add(new AnnotatedMethod<SubscribeInfo>(method, info));
                }
            }
            // Stored even when empty, so a class with no subscriber methods is not scanned again.
            methods = found.toArray(new AnnotatedMethod[found.size()]);
            AnnotatedFieldCache.annotatedMethods.put(clazz, methods);
        }

        for (AnnotatedMethod<SubscribeInfo> aSubscriberMethod : methods) {
            MethodSubscriber subscriber = new MethodSubscriber(object, aSubscriberMethod);
            SubscribeInfo subscribeInfo = aSubscriberMethod.annotation;
            boolean hasNoTopic = subscribeInfo.topics.length == 0;

            if (hasNoTopic) {
                // it means all topics
                Set<String> topics = stickyValues.keySet();
                // Replays every sticky topic; if a key is removed between keySet and get, get
                // returns null and null is delivered.
                for (String topic : topics) {
                    Object value = stickyValues.get(topic);
                    if (value == lock) {
                        value = null;
                    }
                    subscriber.deliver(topic, value);
                }

                // Wildcard subscribers are kept under this single reserved key instead of under
                // each topic.
                String allTopics = "__all__";
                ConcurrentHashMap<Subscriber<Object>, Boolean> subscribers = topicSubscribers.get(allTopics);
                if (subscribers == null) {
                    subscribers = new ConcurrentHashMap<Subscriber<Object>, Boolean>();
                    // putIfAbsent settles a race with another register call: if a set was inserted
                    // in the meantime, that one is used so the subscriber does not land in a
                    // discarded map.
                    ConcurrentHashMap<Subscriber<Object>, Boolean> existing = topicSubscribers.putIfAbsent(allTopics, subscribers);
                    if (existing != null) {
                        subscribers = existing;
                    }
                }
                subscribers.put(subscriber, false);
            } else {
                String[] topics = subscribeInfo.topics;
                for (String topic : topics) {
                    // Unlike the wildcard branch, a topic with no entry is skipped here; only a
                    // stored lock placeholder causes null to be delivered.
                    Object value = stickyValues.get(topic);
                    if (value != null) {
                        if (value == lock) {
                            value = null;
                        }
                        subscriber.deliver(topic, value);
                    }
                }
                // All sticky replays for the listed topics finish before the subscriber joins any
                // of their sets.
                for (String topic : topics) {
                    ConcurrentHashMap<Subscriber<Object>, Boolean> subscribers = topicSubscribers.get(topic);
                    if (subscribers == null) {
                        subscribers = new ConcurrentHashMap<Subscriber<Object>, Boolean>();
                        ConcurrentHashMap<Subscriber<Object>, Boolean> existing = topicSubscribers.putIfAbsent(topic, subscribers);
                        if (existing != null) {
                            subscribers = existing;
                        }
                    }
                    // One MethodSubscriber instance is shared by all topics of this method, which
                    // lets unregister find and remove it from each set.
                    subscribers.put(subscriber, false);
                }
            }
        }
    }

    /**
     * Scans every topic's set, including "__all__"; removing while iterating is allowed because
     * ConcurrentHashMap key views are weakly consistent and do not throw
     * ConcurrentModificationException.
     */
    public static void unregister(Object object) {
        Collection<ConcurrentHashMap<Subscriber<Object>, Boolean>> values = topicSubscribers.values();
        for (ConcurrentHashMap<Subscriber<Object>, Boolean> subscribers : values) {
            Set<Subscriber<Object>> subscriberObjects = subscribers.keySet();
            for (Subscriber<Object> subscriberObject : subscriberObjects) {
                if (subscriberObject instanceof MethodSubscriber) {
                    MethodSubscriber methodSubscriber = (MethodSubscriber) subscriberObject;
                    // Identity comparison: an equal but distinct object is not unregistered.
                    if (object == methodSubscriber.referent.get()) {
                        subscribers.remove(subscriberObject);
                    }
                }
            }
        }
    }

    /**
     * Binds one annotated method to one target object, and reads the target through referent on
     * every delivery.
     */
    public static final class MethodSubscriber extends WeakHashKey<Object> implements Subscriber<Object> {
        public final AnnotatedMethod<SubscribeInfo> subscriberMethod;

        public void deliver(String topic, Object value) {
            try {
                Object target = referent.get();

                // deliver value to method
                final int parameterCount = subscriberMethod.parameterTypes.length;
                // Arguments depend on the method's arity: zero gets nothing, a single String
                // parameter gets the topic, any other single parameter gets the value, and two or
                // more get topic then value. For example, onEvent(String t) subscribed to "a"
                // receives "a", not the value.
                switch (parameterCount) {
                    case 1:
                        if (subscriberMethod.parameterTypes[0] == String.class) {
                            subscriberMethod.method.invoke(target, topic);
                            break;
                        } else {
                            subscriberMethod.method.invoke(target, value);
                            break;
                        }
                    case 0:
                        subscriberMethod.method.invoke(target);
                        break;
                    default:
                        subscriberMethod.method.invoke(target, topic, value);
                }
            } catch (IllegalArgumentException e) {
                // An IllegalArgumentException, such as a value whose type does not fit the
                // parameter, propagates unchanged; other reflection failures, including
                // InvocationTargetException, are wrapped in IllegalStateException.
                throw e;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        public MethodSubscriber(Object target, AnnotatedMethod<SubscribeInfo> subscriberMethod) {
            super(target);
            this.subscriberMethod = subscriberMethod;
        }
    }
}
