package com.quavidex.csound.functionmain.bean;

/**
 * One entry of assets/skill_guess.json: a voice skill's name and an example of what to say.
 */
public class SkillGuess {
    private String name;
    private String message;

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }
}
