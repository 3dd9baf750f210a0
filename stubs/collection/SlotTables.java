// Stand-in for the collection library's open-addressing constants: the metadata of a table with no slots.
package collection;

public final class SlotTables {
    /** One group whose first control byte is the end sentinel (0xFF); the rest are empty (0x80). */
    public static final long[] emptyMetadata = {0x80808080808080FFL};

    private SlotTables() {
    }
}
