package navigation;

/**
 * Navigation between the main screen's fragments. The main screen declares one and shows no
 * fragment through it.
 */
public class FragmentNavigator {
}
