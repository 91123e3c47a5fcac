/*
 * Plain holder for seven text fields of a profile, each with a getter and a setter. Nothing is
 * checked or converted, so any field stays null until it is set.
 */
package com.telbeza.lonestar.repository.models;

/**
 * The signed-in user's profile as the user-info service last fetched it.
 */
public class User {
    private String userId;
    private String userName;
    private String firstName;
    private String lastName;
    private String profession;
    private String speciality;
    /**
     * Kept as the text it was set with; nothing here parses it as a date.
     */
    private String accCreationDate;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    /**
     * These accessors read and write the field speciality, although their names spell it
     * differently.
     */
    public String getSpecialty() {
        return speciality;
    }

    public void setSpecialty(String speciality) {
        this.speciality = speciality;
    }

    public String getAccCreationDate() {
        return accCreationDate;
    }

    public void setAccCreationDate(String accCreationDate) {
        this.accCreationDate = accCreationDate;
    }
}
