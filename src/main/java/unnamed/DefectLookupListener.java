package unnamed;

/**
 * Told when DefectLookupImporter has written the downloaded defect lookup into SQLite. It is
 * called on the importer's own thread, not on the UI thread.
 */
public interface DefectLookupListener {
    void onImportFinished();
}
