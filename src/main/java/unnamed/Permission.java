/*
 * Package-private record of one module's id, name and login-required flag.
 */
package unnamed;

public final class Permission {

    int modId;
    String modName;
    boolean needLogin;
    
}
