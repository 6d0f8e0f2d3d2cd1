package nortania;

/**
 * Told when the sides of a SyncGroup have changed.
 */
public interface GroupChangeListener {
    void notifyGroupChanged(SyncGroup group);
}
