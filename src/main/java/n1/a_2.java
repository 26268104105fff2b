package n1;

/**
 * Ad configuration (obfuscated name kept). DictBoxApp.getAdConfig() hands out none.
 */
public class a_2 {
}
