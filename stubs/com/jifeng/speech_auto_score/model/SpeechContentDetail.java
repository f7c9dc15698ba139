// Stand-in for the speech scoring SDK (not served): the score of one word.
package com.jifeng.speech_auto_score.model;

public class SpeechContentDetail {
    public String text;
    public float score;
}
