// Replaces q.rorbin BadgeView 1.1.3 (Badge); a small stand-in with the calls the app makes.
package q.rorbin.badgeview;

public interface Badge {
    /** 0 hides the badge, a negative number shows a plain dot, a positive one shows the number. */
    Badge setBadgeNumber(int number);

    /** A Gravity value placing the badge inside the target's bounds. */
    Badge setBadgeGravity(int gravity);

    Badge setShowShadow(boolean showShadow);
}
