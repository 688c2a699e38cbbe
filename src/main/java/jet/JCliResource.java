package jet;

import guistreamutil.JGUIReg;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds the client's dialogs from their plain descriptions: <name>.gui beside the class that asks
 * for it lists one row of components a line, each as Type:name or Type:name:n[,n] (a java.awt
 * component and its int constructor arguments); a lone button is not stretched. The title and the
 * texts of labels and buttons are JResource.getDlgText(name, "title" or the component's name).
 */
public class JCliResource {

	/** A modal dialog of owner built from compName.gui, found relative to cls. */
	public static JGUIReg readComponent(Class cls, String compName, Frame owner) {
		Dialog dialog = new Dialog(owner, JResource.getDlgText(compName, "title"), true);
		dialog.setLayout(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(4, 8, 4, 8);
		Map<String, Component> comps = new HashMap<>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				cls.getResourceAsStream(compName + ".gui"), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null; ) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#"))
					continue;
				String[] items = line.split("\\s+");
				Container row = items.length == 1 && !items[0].startsWith("Button:") ? dialog : new Panel();
				for (String item : items) {
					String[] p = item.split(":");
					Object[] args = p.length > 2 ? Arrays.stream(p[2].split(",")).map(Integer::valueOf).toArray() : new Object[0];
					Class<?>[] types = new Class<?>[args.length];
					Arrays.fill(types, int.class);
					Component c = (Component) Class.forName("java.awt." + p[0]).getConstructor(types).newInstance(args);
					String text = JResource.getDlgText(compName, p[1]);
					if (c instanceof Label)
						((Label) c).setText(text);
					else if (c instanceof Button)
						((Button) c).setLabel(text);
					comps.put(p[1], c);
					if (row == dialog)
						dialog.add(c, gc);
					else
						row.add(c);
				}
				if (row != dialog)
					dialog.add(row, gc);
			}
		} catch (IOException | ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot build dialog " + compName, e);
		}
		return new JGUIReg(dialog, comps);
	}
}
