/*
 * Holds three fixed int identifiers as compile-time constants; the class only groups them.
 */
package androidx.fragment;

public final class R$id {
  public static final int fragment_container_view_tag = 2131296679;
  
  public static final int special_effects_controller_view_tag = 2131297130;
  
  public static final int visible_removing_fragment_view_tag = 2131297305;
  
  /**
   * Private constructor stops other code from creating instances.
   */
  private R$id() {}
}
