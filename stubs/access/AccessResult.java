// Stand-in for the JSON library's reflection access filter result.
package access;

public enum AccessResult {
    ALLOW,
    INDIRECTLY_ALLOW,
    BLOCK_INACCESSIBLE,
    BLOCK_ALL
}
