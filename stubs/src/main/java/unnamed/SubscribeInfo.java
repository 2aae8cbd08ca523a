// Stand-in for droidparts' ReceiveEventsAnn, the missing piece of the droidparts EventBus copy
// (unnamed.EventBus): the topics of a @Subscribe method, read from the annotation's value map like the
// other annotation holders (AnnotationValues), else from the annotation itself.
package unnamed;

public final class SubscribeInfo extends AnnotationValues<Subscribe> {
    public final String[] topics;

    public SubscribeInfo(Subscribe annotation) {
        super(annotation);
        if (AnnotationValues.reflectionEnabled) {
            this.topics = (String[]) values.get("name");
            this.values = null;
        } else {
            this.topics = annotation.name();
        }
    }
}
