package timer;

import java.util.Vector;

import javax.swing.Timer;

/**
 * One-shot alarm: a given number of ms after start() it tells its listeners once, on the AWT
 * event thread. start() re-arms a running alarm, stop() cancels it.
 */
public class Alarm {

    private Vector listeners = new Vector();
    private Timer timer;

    public Alarm(int ms) {
	timer = new Timer(ms, e -> {
	    for (int i = 0; i < listeners.size(); i++) {
		((AlarmListener)listeners.elementAt(i)).alarm(this);
	    }
	});
	timer.setRepeats(false);
    }

    public void addAlarmListener(AlarmListener l) {
	listeners.addElement(l);
    }

    public void start() {
	timer.restart();
    }

    public void stop() {
	timer.stop();
    }
}
