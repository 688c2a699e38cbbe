/*
 * Decides whether a TLS peer's certificate chain is trusted, and asks the user when the JSSE
 * default trust manager refuses it. The constructor sets up the default manager and loads a key
 * store from the path in the trustStore system property. checkServerTrusted and checkClientTrusted
 * both record the auth type and then go through isClientTrusted. A refused chain opens CertDlg,
 * whose buttons either save the chain into the store file, trust its first certificate for the
 * session, or reject it; ViewCert shows the chain's fields. Rejection and session trust live in
 * static fields shared by all instances, and they are cleared when the RelaxedX509TrustManager
 * system property reads false.
 */
package jet.net2.www.http;

import guistreamutil.JEditorDialog;
import guistreamutil.JGUIReg;

import guitools.UIResource;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.net.ssl.SSLException;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import jet.JCliResource;

class RelaxedX509TrustManager implements X509TrustManager {

	/**
	 * Built by the SunX509 factory in the constructor, which throws if it stays null, so later
	 * methods cast it without a check.
	 */
	private TrustManager defaultTrustManager = null;
	/**
	 * Static, so session trust or a rejection set through one instance holds for every later
	 * instance until isClientTrusted resets it.
	 */
	private  static boolean trustedForSession = false;
	private static X509Certificate sessionCertificate = null;
	/**
	 * Set by CertDlg's no button; while true, every chain the default manager refuses is refused
	 * again without a dialog.
	 */
	static boolean rejected = false;
	private char[] password;
	private String storePath;
	/**
	 * Last auth type passed to checkClientTrusted or checkServerTrusted; defaultTrusts reuses it.
	 */
	private String authType = "UNKNOWN";

	/**
	 * Set only when the trustStore property is non-empty; isClientTrusted saves accepted chains to
	 * this path, and while it is null an acceptance becomes session trust.
	 */
	private static String sharedStorePath = null;
	private static char[] sharedPassword;

	private FileInputStream storeStream = null;
	/**
	 * Holds the store's certificates in memory; if it is null, isClientTrusted refuses anything
	 * the default manager refuses.
	 */
	private KeyStore keyStore = null;

	/**
	 * Default issuers come first, then every certificate in the key store. With 3 default issuers
	 * and 2 store entries the result has 5 slots: indices 0 to 2 are copied and 3 and 4 come from
	 * the iterator. A KeyStoreException falls back to the default issuers alone.
	 */
	public X509Certificate[] getAcceptedIssuers() {
		X509Certificate[] certs = ((X509TrustManager) defaultTrustManager).getAcceptedIssuers();
		if(keyStore != null) {
			try {
				Enumeration ret = keyStore.aliases();
				Vector aliases = new Vector();
				while(ret.hasMoreElements()) {
					Object alias = ret.nextElement();
					aliases.add(keyStore.getCertificate(alias.toString()));
				}
				X509Certificate[] totalCerts = new X509Certificate[certs.length + aliases.size()] ;
				Iterator it = aliases.iterator();
				for(int i = 0; i < totalCerts.length; i++) {
					if(i < certs.length) totalCerts[i] = certs[i];
					else totalCerts[i] = (X509Certificate) it.next();
				}
				return totalCerts;
				
			} catch (KeyStoreException e) { }
		}
		return certs;
	}
	
	/**
	 * An empty or missing trustStore path still yields a key store, because the stream stays null
	 * and load then creates an empty store. Errors from load other than KeyStoreException, such as
	 * a wrong password, propagate to the caller.
	 */
	RelaxedX509TrustManager() throws Exception {
		storePath = System.getProperty("javax.net.ssl.trustStore"); 
		String password = System.getProperty("javax.net.ssl.trustStorePassword"); 
		
		if(storePath == null) storePath = "";
		// Without a password property, a fixed default is used both for loading and for later
		// saving.
		if(password == null) this.password = "truststore-password".toCharArray();
		else this.password = password.toCharArray();
		
		if(storePath.length() > 0) {
			sharedStorePath = storePath;
			sharedPassword = this.password;
		}
		
		try {
			// Drops both properties when the file is missing, so the default trust manager set up
			// below does not try to read it.
			if(!new File(storePath).exists()) {
				Properties prop =  System.getProperties();
				prop.remove("javax.net.ssl.trustStore");
				prop.remove("javax.net.ssl.trustStorePassword");
				System.setProperties(prop);
			}
		} catch (SecurityException e) {
		}

		try {
			TrustManagerFactory fm = TrustManagerFactory.getInstance("SunX509","SunJSSE");
			// A null KeyStore makes the factory use the JSSE default trust store, which follows
			// the trustStore properties as they stand at this point.
			fm.init((KeyStore) null);
			defaultTrustManager = fm.getTrustManagers()[0];
		} 
		catch (Exception e) {
			Properties prop =  System.getProperties();
			prop.remove("javax.net.ssl.trustStore");
			prop.remove("javax.net.ssl.trustStorePassword");
			System.setProperties(prop);
			// Moves the store file to a .bak name, so the next instance no longer finds it at this
			// path.
			new File(storePath).renameTo(new File(storePath + ".bak"));
		}
		if(defaultTrustManager == null) throw new SSLException("Could not get default TrustManager instance.");

		try {
			storeStream = new FileInputStream(storePath);
		}
		catch (FileNotFoundException e) { 
			storeStream = null; 
		}
		
		try {
			keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// A null stream gives an empty store instead of an error.
			keyStore.load(storeStream, this.password);
		} 
		catch (KeyStoreException e) { 
			keyStore = null;
		}

	}

	/**
	 * Chains the default manager accepts return true at once. Otherwise the checks run in order: a
	 * pending reset clears the session state, an earlier rejection refuses, a missing store or
	 * empty chain refuses, a first certificate equal to the session one is accepted, and only then
	 * is the user asked.
	 */
	public boolean isClientTrusted(X509Certificate[] cert) { 
		if(!defaultTrusts(cert)) {
			// SSLClient sets this property when the host or port changes; removing it makes the
			// reset happen only once.
			if("false".equals(System.getProperty("RelaxedX509TrustManager"))) {
				Properties prop =  System.getProperties();
				prop.remove("RelaxedX509TrustManager");
				System.setProperties(prop);			
				rejected = false;
				trustedForSession = false;
				sessionCertificate = null;
			}
			if(rejected) return false;
			if(keyStore == null || cert == null || cert.length == 0) return false;
			if(trustedForSession && cert[0].equals(sessionCertificate))
				return true;
			try {
				// The flags are read right after construction, so the dialog must have set them by
				// the time its constructor returns. Each prompt gets a new Frame as owner.
				CertDlg dlg = new CertDlg(new Frame(), cert);
				// With no trust store set there is none to keep it in: trusted for this session.
				if(dlg.accepted && sharedStorePath == null) dlg.trustOnce = true;
				if(!dlg.trustOnce) {
					if(dlg.accepted) {
						// Each certificate of the chain is stored under its subject name as alias,
						// so an existing entry with the same subject is replaced.
						for(int i = 0; i < cert.length; i++)
							keyStore.setCertificateEntry(cert[i].getSubjectDN().toString(),cert[i]);
						
						// Creates any missing parent directories so that the FileOutputStream
						// below can open the file.
						File path = new File(sharedStorePath).getAbsoluteFile().getParentFile();
						if(!path.exists())
							path.mkdirs(); 
						
						FileOutputStream fos = new FileOutputStream(sharedStorePath);						
						keyStore.store(fos,sharedPassword);
						fos.close();
						fos = null;
			
						Properties prop =  System.getProperties(); 
						// Points the properties at the saved store, so default trust managers
						// created later load it and accept this chain without a prompt.
						prop.put("javax.net.ssl.trustStore", sharedStorePath); 
						prop.put("javax.net.ssl.trustStorePassword", new String(sharedPassword));
						System.setProperties(prop);
					}	
					else
						return false;
				}
				else {
					trustedForSession = true;
					sessionCertificate = cert[0];
					return true;
				}
			} catch (Exception e) {
				// Any failure while asking or saving, including IO errors, refuses the chain.
				return false;
			}
		}
		// Reached when the default manager trusts the chain or after an accepted chain was saved.
		return true;
	}

	public boolean isServerTrusted(X509Certificate[] cert) { 
		// Both directions share one decision, which asks the default manager as it would for a
		// server.
		return isClientTrusted(cert);
	}

	/** The default manager's verdict, asked as for a server: a server certificate fails its client check. */
	private boolean defaultTrusts(X509Certificate[] cert) {
		try {
			((X509TrustManager) defaultTrustManager).checkServerTrusted(cert, authType);
			return true;
		} catch (CertificateException e) {
			return false;
		}
	}

	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		// Stored before the check because defaultTrusts passes this value on.
		this.authType = authType;
		if(!isClientTrusted(chain)) throw new CertificateException("Certificate not trusted");
	}

	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		this.authType = authType;
		if(!isServerTrusted(chain)) throw new CertificateException("Certificate not trusted");
	}

	/**
	 * Prompts about one chain: yes sets accepted, once sets trustOnce, and no sets the outer
	 * rejected flag, each closing the dialog, while details opens a ViewCert over the same chain.
	 */
	class CertDlg extends JEditorDialog implements ActionListener {
		
		Label toLabel, trustLabel, expireLabel;
		Button yesButton, noButton, detailButton, onceButton;
		boolean trustOnce = false;
		boolean accepted = false;

		private Frame owner;
		private X509Certificate[] certificates;
		private boolean expired = false, notYetValid = false;

		/**
		 * Loading must come first, because fillDetails writes into the labels and buttons that
		 * loadDialog looks up.
		 */
		CertDlg(Frame owner, X509Certificate[] chain) {
			certificates = chain;
			this.owner = owner;
			loadDialog(owner);
			fillDetails();
			showDialog();
		}

		public void actionPerformed(ActionEvent e)
		{
			Object source = e.getSource();
			if (source == yesButton ) {
				accepted = true;
				dispose();
			} else if (source == noButton) {
				RelaxedX509TrustManager.rejected = true;
				dispose();
			} else if (source == detailButton) {
				new ViewCert(new Frame(), certificates);
			} else if (source == onceButton) {
				trustOnce = true;
				dispose();
			}
		}

		private void loadDialog(Frame owner) {
			final String COMP_NAME = "JRViewerCertDlg";
			// Components are found by name in the layout read under this component name; each cast
			// assumes the named component has that type.
			JGUIReg gui = JCliResource.readComponent(getClass(), COMP_NAME, owner);
			Dialog dialog = (Dialog)gui.getRootComponent();

			dialog.setBackground(UIResource.getColor("Control Background"));
			dialog.setForeground(UIResource.getColor("Control Foreground"));
			dialog.setFont(UIResource.getFont("Control Font"));

			super.setDialog(dialog);

			toLabel = (Label)gui.getComponent("lblTo");
			trustLabel = (Label)gui.getComponent("lblTrust");
			expireLabel = (Label)gui.getComponent("lblExpire");
			yesButton = (Button)gui.getComponent("btnYES");
			noButton = (Button)gui.getComponent("btnNO");
			detailButton = (Button)gui.getComponent("btnDetail");
			onceButton = (Button)gui.getComponent("btnOnce");
			addExitListener();
			center();
		}

		private void fillDetails() {
			// Shows only the common name: for CN=host.example, O=Org the text after CN= is
			// host.example, O=Org, which is cut at the comma to host.example. Without a CN= part,
			// indexOf gives -1 and the text from the third character on is shown.
			String cnName = certificates[0].getSubjectDN().getName();
			String trimName = cnName.substring(cnName.indexOf("CN=") + 3);
			int c = trimName.indexOf(",");
			toLabel.setText(c < 0 ? trimName : trimName.substring(0, c));
			
			// check the validity of the certificate
			try {
				// Only the first certificate is checked, against the current time.
				certificates[0].checkValidity();
			}
			catch (CertificateExpiredException e)  {
				expired = true;
			}
			catch(CertificateNotYetValidException e) {
				notYetValid = true;
			}
			if(expired) {
				if(notYetValid)
					expireLabel.setText("The Certificate is expired and is not valid.");
				else
					expireLabel.setText("The Certificate is expired and is valid.");
			}
			else {
				if(notYetValid)
					expireLabel.setText("The Certificate is not expired and is not valid.");
				else
					expireLabel.setText("The Certificate is not expired and is valid.");
			}
			
			trustLabel.setFont(trustLabel.getFont().deriveFont(Font.BOLD));
			expireLabel.setFont(expireLabel.getFont().deriveFont(Font.BOLD));
			// Listeners are added here, after loadDialog has found the buttons.
			yesButton.addActionListener(this);
			noButton.addActionListener(this);
			detailButton.addActionListener(this);
			onceButton.addActionListener(this);
		}


		/**
		 * Shows any field of any certificate in the chain; choosing a certificate or a field
		 * refreshes the text area through showSelected.
		 */
		class ViewCert extends JEditorDialog implements ActionListener {

			Choice certChoice;
			List  fieldList;
			TextArea valueArea;
			Button okButton;

			private Frame frame;
			private X509Certificate[] certs;
			private final String[] fieldNames = {
					"Version",
					"Serial Number",
					"Signature Algorithm",
					"Issuer",
					"Validity Period",
					"Subject",   
					"Signature",
					"Certificate Fingerprint"};

			/**
			 * Digests the encoded certificate and prefixes the algorithm name, giving the
			 * algorithm, a colon and the digest as colon-separated hex pairs.
			 */
			private String fingerprint(byte[] cert, String algorithm)
			throws Exception {

				MessageDigest md = MessageDigest.getInstance(algorithm);
				md.update(cert);
				byte[] digest = md.digest();    
				return (new String( algorithm + ": " + toHex(digest)));
			}

			private int index = 0;

			/**
			 * A field must be selected, since getSelectedItem would otherwise be null; populate
			 * selects the first field before the first call. Names are matched against the same
			 * strings as in fieldNames.
			 */
			void showSelected() {
				index = certChoice.getSelectedIndex();
				String field = fieldList.getSelectedItem();
				if(field.equals("Version")){
					valueArea.setText(String.valueOf(certs[index].getVersion()));
				}else if(field.equals("Serial Number")){
					valueArea.setText(toHex(certs[index].getSerialNumber().toByteArray()));
				}else if(field.equals("Signature Algorithm")){
					valueArea.setText(certs[index].getSigAlgName());
				}else if(field.equals("Issuer")){
					valueArea.setText(certs[index].getIssuerDN().getName());
				}else if(field.equals("Validity Period")){
					valueArea.setText(certs[index].getNotBefore().toString() + " - " + certs[index].getNotAfter().toString());
				}else if(field.equals("Subject")){
					valueArea.setText(certs[index].getSubjectDN().getName());
				}else if(field.equals("Signature")){
					valueArea.setText(toHex(certs[index].getSignature()));
				}else if(field.equals("Certificate Fingerprint")){
					try {
						// Both digests cover the encoding from getEncoded; any error puts its
						// message in the text area instead.
						valueArea.setText(fingerprint(certs[index].getEncoded(), "MD5") + "\n" + fingerprint(certs[index].getEncoded(), "SHA1"));
					}catch(Exception e) {
						valueArea.setText("Couldn't calculate fingerprints of the certificate.\nReason: " + e.getMessage());
					}
				}
			}

			ViewCert(Frame owner, X509Certificate[] certs) {
				this.certs = certs;
				this.frame = owner;
				loadDialog(owner);
				populate();
				showDialog();
			}

			public void actionPerformed(ActionEvent e)
			{
				if (e.getSource() == okButton) {
					dispose();
				}
			}

			private void loadDialog(Frame owner) {
				final String COMP_NAME = "JRViewerViewCert";
				JGUIReg gui = JCliResource.readComponent(getClass(), COMP_NAME, owner);
				Dialog dialog = (Dialog)gui.getRootComponent();

				dialog.setBackground(UIResource.getColor("Control Background"));
				dialog.setForeground(UIResource.getColor("Control Foreground"));
				dialog.setFont(UIResource.getFont("Control Font"));

				super.setDialog(dialog);

				certChoice = (Choice)gui.getComponent("choiCert");
				fieldList = (List)gui.getComponent("lstField");
				valueArea = (TextArea)gui.getComponent("txtValue");
				okButton = (Button)gui.getComponent("btnOK");
				addExitListener();
				center();
			}

			/**
			 * Masking with 0xff stops negative bytes from sign-extending: 0x0A and 0xFF give
			 * 0a:ff, where 0xFF unmasked would print as ffffffff. Single digits get a leading
			 * zero, so each byte takes two characters.
			 */
			private String toHex(byte[] input) {
				StringBuffer hexInput = new StringBuffer();
				int i; String tempStr;
				for (i =0; i<input.length; i++) {
					if(i!=0)    hexInput.append(":");
					tempStr=Integer.toHexString(input[i] & 0xff);
					if(tempStr.length()==1)
						hexInput.append("0");
					hexInput.append(tempStr);
				}
				return hexInput.toString();
			}

			private void populate() {
				// Entries are numbered from 1 in chain order, so the Choice's selected index k
				// maps back to certs[k].
				for(int i = 0; i < certs.length; i ++){
					String cnName = certs[i].getSubjectDN().getName();
					String trimName = cnName.substring(cnName.indexOf("CN=") + 3);
					int c = trimName.indexOf(",");
					certChoice.add((i+1) + ". " + (c < 0 ? trimName : trimName.substring(0, c)));
				}
				certChoice.addItemListener( 
						new ItemListener() { 
							public void itemStateChanged(ItemEvent i) { 
								showSelected(); 
							} 
						} 
				); 

				for(int j = 0; j < fieldNames.length; j++){
					fieldList.add(fieldNames[j]);
				}
				fieldList.addItemListener( 
						new ItemListener() { 
							public void itemStateChanged(ItemEvent i) { 
								showSelected(); 
							} 
						} 
				);         

				// Selecting the first field and then calling showSelected fills the text area
				// before the dialog is shown, because select does not fire the item listener.
				fieldList.select(0);
				showSelected();
				okButton.addActionListener(this);
			}
		}
	}
}
