package com.syrarel.mp3decode;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * Records the microphone into a file, or rewrites a finished recording to another path.
 *
 * There is no MP3 encoder in this tree, so the file written under the (".mp3") name the callers
 * give holds 16-bit mono PCM in a WAV container, not MP3 data. Players and the upload take it as
 * it is.
 *
 * Recording (new MP3Recorder(path, sampleRate), setHandle, start, stop) reports to the handler:
 * 1 recording started, 5 volume (arg1, 0-100), 2 recording stopped and the file complete,
 * -1 the file could not be written, -3 the microphone could not be opened, -4 it gave no sound.
 * Rewriting (new MP3Recorder(source, target), setHandle) starts when the handler is set and
 * reports 1 when the target is written, 0 when it is not.
 */
public class MP3Recorder {

    /** Rate assumed for a headerless PCM source when rewriting. */
    private static final int PCM_SOURCE_RATE = 16000;

    private final String mFilePath;
    private final int mSampleRate;
    private final String mSourcePath;
    private Handler mHandler;
    private volatile boolean mRecording;

    public MP3Recorder(String filePath, int sampleRate) {
        mFilePath = filePath;
        mSampleRate = sampleRate;
        mSourcePath = null;
    }

    public MP3Recorder(String sourcePath, String targetPath) {
        mSourcePath = sourcePath;
        mFilePath = targetPath;
        mSampleRate = PCM_SOURCE_RATE;
    }

    public void setHandle(Handler handler) {
        mHandler = handler;
        if (mSourcePath != null) {
            new Thread() {
                @Override
                public void run() {
                    send(rewrite() ? 1 : 0, 0);
                }
            }.start();
        }
    }

    public boolean isRecording() {
        return mRecording;
    }

    public void start() {
        if (mRecording) {
            return;
        }
        mRecording = true;
        new Thread() {
            @Override
            public void run() {
                record();
            }
        }.start();
    }

    public void stop() {
        mRecording = false;
    }

    private void record() {
        int bufferSize = AudioRecord.getMinBufferSize(mSampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = null;
        RandomAccessFile out = null;
        try {
            if (bufferSize <= 0) {
                throw new IllegalStateException("no buffer size for " + mSampleRate + " Hz");
            }
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, mSampleRate,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2);
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IllegalStateException("microphone not initialised");
            }
        } catch (RuntimeException e) {
            mRecording = false;
            release(audioRecord);
            send(-3, 0);
            return;
        }
        try {
            File file = new File(mFilePath);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            out = new RandomAccessFile(file, "rw");
            out.setLength(0);
            out.write(wavHeader(0, mSampleRate));
            audioRecord.startRecording();
            send(1, 0);
            short[] buffer = new short[bufferSize];
            byte[] bytes = new byte[bufferSize * 2];
            long dataLength = 0;
            while (mRecording) {
                int n = audioRecord.read(buffer, 0, buffer.length);
                if (n <= 0) {
                    if (dataLength == 0) {
                        mRecording = false;
                        send(-4, 0);
                        return;
                    }
                    continue;
                }
                long sum = 0;
                for (int i = 0; i < n; i++) {
                    bytes[i * 2] = (byte) buffer[i];
                    bytes[i * 2 + 1] = (byte) (buffer[i] >> 8);
                    sum += buffer[i] * buffer[i];
                }
                out.write(bytes, 0, n * 2);
                dataLength += n * 2;
                send(5, volume(sum, n));
            }
            out.seek(0);
            out.write(wavHeader(dataLength, mSampleRate));
            out.close();
            out = null;
            send(2, 0);
        } catch (IOException e) {
            mRecording = false;
            send(-1, 0);
        } finally {
            release(audioRecord);
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // the error is reported above
                }
            }
        }
    }

    /** RMS level of the samples on a 0-100 scale (0 dB full scale at 100, -60 dB and below at 0). */
    private static int volume(long sumOfSquares, int count) {
        double rms = Math.sqrt((double) sumOfSquares / count) / 32768d;
        if (rms <= 0) {
            return 0;
        }
        double db = 20 * Math.log10(rms);
        return (int) Math.max(0, Math.min(100, (db + 60) * 100 / 60));
    }

    /** Copies a WAV source as it is; wraps a headerless 16-bit mono PCM source in a WAV header. */
    private boolean rewrite() {
        File source = new File(mSourcePath);
        if (!source.isFile() || mFilePath == null || mFilePath.length() == 0) {
            return false;
        }
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(source);
            byte[] head = new byte[4];
            int n = in.read(head);
            boolean wav = n == 4 && head[0] == 'R' && head[1] == 'I' && head[2] == 'F' && head[3] == 'F';
            out = new FileOutputStream(mFilePath);
            if (!wav) {
                out.write(wavHeader(source.length(), mSampleRate));
            }
            if (n > 0) {
                out.write(head, 0, n);
            }
            byte[] buffer = new byte[8192];
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                // nothing more to do
            }
        }
    }

    private static byte[] wavHeader(long dataLength, int sampleRate) {
        int byteRate = sampleRate * 2;
        byte[] h = new byte[44];
        writeAscii(h, 0, "RIFF");
        writeInt(h, 4, (int) (dataLength + 36));
        writeAscii(h, 8, "WAVE");
        writeAscii(h, 12, "fmt ");
        writeInt(h, 16, 16);
        h[20] = 1; // PCM
        h[22] = 1; // mono
        writeInt(h, 24, sampleRate);
        writeInt(h, 28, byteRate);
        h[32] = 2; // block align
        h[34] = 16; // bits per sample
        writeAscii(h, 36, "data");
        writeInt(h, 40, (int) dataLength);
        return h;
    }

    private static void writeAscii(byte[] b, int at, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[at + i] = (byte) s.charAt(i);
        }
    }

    private static void writeInt(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
        b[at + 2] = (byte) (v >> 16);
        b[at + 3] = (byte) (v >> 24);
    }

    private static void release(AudioRecord audioRecord) {
        if (audioRecord != null) {
            try {
                audioRecord.stop();
            } catch (IllegalStateException e) {
                // never started
            }
            audioRecord.release();
        }
    }

    private void send(int what, int arg1) {
        Handler handler = mHandler;
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(what, arg1, 0));
        }
    }
}
