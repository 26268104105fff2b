// Stand-in for the consent SDK's form error (g4.e_2, the User Messaging Platform's FormError; not
// served by Maven Central): a() = error code, b() = message.
package g4;

public class e_2 {
    private final int code;
    private final String message;

    public e_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int a() {
        return code;
    }

    public String b() {
        return message;
    }
}
