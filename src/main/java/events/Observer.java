package events;

/** What TypedCollection.removeObserver takes out of its set. */
public interface Observer {
}
