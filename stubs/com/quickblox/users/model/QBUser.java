// Stand-in for the QuickBlox SDK's QBUser, written for this project (the real SDK is not served
// by any registry here). A chat user account.
package com.quickblox.users.model;

/**
 * A user of the chat service: login, password and the id the service gives it. A login that is
 * an email address (holds an '@') is also the user's email, which is how the app signs users in
 * and later finds them with QBUsers.getUsersByEmails.
 */
public class QBUser {

    private Integer id;
    private final String login;
    private final String email;
    private String password;

    public QBUser(String login, String password) {
        this.login = login;
        this.password = password;
        this.email = login != null && login.contains("@") ? login : null;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLogin() {
        return login;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String toString() {
        return "QBUser{id=" + id + ", login=" + login + "}";
    }
}
