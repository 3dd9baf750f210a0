// Stand-in for the JSON library's accessibility check: whether a member may be used without setAccessible.
package construction;

import java.lang.reflect.AccessibleObject;

public final class AccessCheck {
    public static final AccessCheck instance = new AccessCheck();

    public boolean canAccess(Object target, AccessibleObject member) {
        return member.canAccess(target);
    }
}
