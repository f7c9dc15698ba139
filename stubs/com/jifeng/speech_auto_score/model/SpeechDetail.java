// Stand-in for the speech scoring SDK (not served): the score of one recording.
package com.jifeng.speech_auto_score.model;

import java.util.ArrayList;

public class SpeechDetail {
    public String localRecPath;
    public float score;
    public float fluency;
    public float pronunciation;
    public float coherence;
    public float speed;
    public ArrayList<SpeechContentDetail> speechContentDetails;
}
