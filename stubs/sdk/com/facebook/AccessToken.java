// Stand-in for the Facebook SDK (not the real one): the signed-in account's id and name.
package com.facebook;

public class AccessToken {
    final String userId, name;

    AccessToken(String userId, String name) {
        this.userId = userId;
        this.name = name;
    }

    /** The account named by the system properties facebook.id and facebook.nome, or null. */
    public static AccessToken getCurrentAccessToken() {
        String id = System.getProperty("facebook.id"), nome = System.getProperty("facebook.nome");
        return id == null || nome == null ? null : new AccessToken(id, nome);
    }
}
