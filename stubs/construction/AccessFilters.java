// Stand-in for the JSON library's access filter helper: the first filter with a decision wins.
package construction;

import access.AccessResult;

import java.util.List;

public final class AccessFilters {
    private AccessFilters() {
    }

    /** Each filter is its result; INDIRECTLY_ALLOW defers to the next one, and no decision means ALLOW. */
    public static AccessResult evaluate(List<?> filters) {
        for (Object filter : filters) {
            AccessResult result = (AccessResult) filter;
            if (result != AccessResult.INDIRECTLY_ALLOW) {
                return result;
            }
        }
        return AccessResult.ALLOW;
    }
}
