/*
 * Builds the installer's fixed-layout Swing window and ties its controls to ActionHandler. main
 * queues GuiMainStarter on the event thread, and that constructs this object. The constructor
 * creates the ActionHandler and the static log text area first, because initialize() hands both to
 * the file chooser setup and to the redirected System.out and System.err. Browse fills the path
 * field, Install starts InstallAction on a new thread, and the listener classes read the
 * package-private fields directly. Messages reach the user through labelOutput, while console
 * output lands in the text area that the Advanced link reveals.
 */
package com.ralderel.installer;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.PrintStream;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class GuiMain {

	/**
	 * In this file only the starting state of the two backup checkboxes depends on this value: at
	 * 1 they start cleared, otherwise checked.
	 */
	public static final int LOGGING_LEVEL = 2;
	
	public static final String FONT_FACE_DEFAULT = "Tahoma";
	public static final int FONT_SIZE_BODY = 16;
	public static final int FONT_SIZE_FOOTER = 9;

	/**
	 * This is the collapsed window size; AdvancedToggleListener raises the height to 500 to show
	 * the log pane and restores this height to hide it.
	 */
	public static final int FRAME_WIDTH = 525;
	public static final int FRAME_HEIGHT = 400;	
	
	public static final String SUPPORT_URL = "http://mod-support.example/installer";

	JFrame frameModInstaller;
	JTextField textFieldFilepath;
	private JFileChooser filechooser;
	private JLabel labelInstalling;
	private JButton buttonInstall;
	private JLabel labelOutput;
	JCheckBox checkboxBackupWorlds;
	JCheckBox checkboxBackupMinecraftjar;
	private JButton buttonStartMinecraft;
	JButton advancedButton;
	/**
	 * Static so log() can append without an instance; it is only created in the constructor, so
	 * log() must not be called before a GuiMain exists.
	 */
	private static JTextArea TEXTAREA_ADVANCED;
	JScrollPane scrollPane;

	private JButton buttonBrowse;

	private boolean installed; // has a successful installation already been performed?
	ActionHandler actionHandler; // handles the manifest and installs it
	public String PROJECT = "GreenModTest"; // Project name from the manifest
	
	/**
	 * The window is built on the event dispatch thread by queueing GuiMainStarter, rather than
	 * being constructed here on the main thread.
	 */
	public static void main(String[] args) {
        EventQueue.invokeLater(new GuiMainStarter());
	}

	public GuiMain() {
		actionHandler = new ActionHandler();
		installed = false;

        // Turns off bold fonts in the Metal look and feel; it is set before any component is
        // created so they all pick it up.
        UIManager.put("swing.boldMetal", Boolean.FALSE);
        
        // text area that receives the redirected console output
        TEXTAREA_ADVANCED = new JTextArea();

		// initialize() uses both actionHandler and TEXTAREA_ADVANCED, so it has to run after both
		// are assigned.
		initialize();
	}
	
	public static void log(String message) {
		TEXTAREA_ADVANCED.append(message + "\r\n");
	}
	
	/**
	 * Writes red text into the shared output label; sendSuccessMessage resets it to black, so the
	 * most recent call decides the colour.
	 */
	public void sendError(String message) {
		labelOutput.setForeground(Color.red);
		labelOutput.setText(message);
	}
	
	public void sendSuccessMessage(String message) {
		labelOutput.setForeground(Color.black);
		labelOutput.setText(message);
	}
	
	/**
	 * Returns at once; InstallAction reads the path field and the checkbox states when its thread
	 * runs, not when this method is called.
	 */
	public void installMod(boolean uninstall) {
		// install in a new thread so the GUI stays responsive
		new Thread(new InstallAction(this)).start();
	}
	
	public void browseButtonAction() {
		// A null parent centres the dialog on screen. An ERROR_OPTION result matches neither
		// branch and leaves the label unchanged.
		int click = filechooser.showOpenDialog(null);

		if (click == JFileChooser.APPROVE_OPTION)
		{
			File dir = filechooser.getSelectedFile();
			// The chooser accepts files as well as folders, so picking a plain file lands in the
			// error branch.
			if (dir != null && dir.isDirectory()) {
				textFieldFilepath.setText(dir.getPath());
			} else {
				sendError("Keep fighting the good fight, there is a victory out there.");
			}
		}
	   	else if (click == JFileChooser.CANCEL_OPTION)
	   	{
	   		sendSuccessMessage("No folder selected.");
	   	}
	}
	
	/**
	 * Initialize the contents of the frame.
	 */
	private void initialize() {
/////////////////////////////////////// MAIN FRAME
		
		frameModInstaller = new JFrame();
		frameModInstaller.setTitle("Mod Installer");
		frameModInstaller.setBounds(100, 100, FRAME_WIDTH, FRAME_HEIGHT);
		Util.setDefaultClose(frameModInstaller);
		// With no layout manager, every component is placed by its setBounds pixel coordinates.
		frameModInstaller.getContentPane().setLayout(null);
		
		scrollPane = new JScrollPane();
		// The pane spans y 270 to 418 and is 491 wide, which runs past the 400-high collapsed
		// frame, so it fits only once the Advanced toggle enlarges the window to 500.
		scrollPane.setBounds(10, 270, FRAME_WIDTH-34, 148);
		frameModInstaller.getContentPane().add(scrollPane);
		scrollPane.setVisible(false);
		
		// bad idea to allow editing, even if changes aren't saved
        TEXTAREA_ADVANCED.setEditable(false);
		scrollPane.setViewportView(TEXTAREA_ADVANCED);
		// The window size then changes only through the Advanced toggle.
		frameModInstaller.setResizable(false);

/////////////////////////////////////// Filepath
		
		JLabel labelFilepathTitle = new JLabel("Directory:");
		labelFilepathTitle.setFont(new Font(FONT_FACE_DEFAULT, Font.PLAIN, FONT_SIZE_BODY));
		labelFilepathTitle.setBounds(18, 11, 78, 25);
		frameModInstaller.getContentPane().add(labelFilepathTitle);
		
		textFieldFilepath = new JTextField();
		textFieldFilepath.setFont(new Font(FONT_FACE_DEFAULT, Font.PLAIN, FONT_SIZE_BODY));
		textFieldFilepath.setBounds(105, 11, 350, 23);
		frameModInstaller.getContentPane().add(textFieldFilepath);
		textFieldFilepath.setColumns(10);
		
		filechooser = new JFileChooser();
		
		// The chooser opens in the .minecraft folder under the user's AppData, and that same
		// folder is handed to searchMinecraft; when user.home is missing, a default chooser is
		// used.
		if (System.getProperty("user.home") != null) {
			filechooser = new JFileChooser(System.getProperty("user.home") + "/AppData/Roaming/.minecraft");
			
			File searchDirectory = new File(System.getProperty("user.home") + "/AppData/Roaming/.minecraft");
			actionHandler.searchMinecraft(searchDirectory);
		}
		else
			filechooser = new JFileChooser();
		filechooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		
/////////////////////////////////////// Actions
		
		JLabel labelActionsTitle = new JLabel("Actions:");
		labelActionsTitle.setFont(new Font(FONT_FACE_DEFAULT, Font.PLAIN, FONT_SIZE_BODY));
		labelActionsTitle.setBounds(18, 55, 78, 25);
		frameModInstaller.getContentPane().add(labelActionsTitle);

		buttonInstall = new JButton("Install / Update");
		buttonInstall.setFont(new Font(FONT_FACE_DEFAULT, Font.PLAIN, FONT_SIZE_BODY));
		buttonInstall.setBounds(105, 55, 167, 23);
		buttonInstall.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A label containing "Uninstall" takes this branch and returns before the jar
				// backup checkbox is disabled.
				if (buttonInstall.getText().contains("Uninstall")) {
					installMod(true);
					return;
				}
				
				installMod(false);
				// Disabling the checkbox does not change its selected state, which is what
				// InstallAction reads.
				checkboxBackupMinecraftjar.setEnabled(false);
			}
		});
		frameModInstaller.getContentPane().add(buttonInstall);
		
		checkboxBackupMinecraftjar = new JCheckBox("Backup minecraft.jar before installing");
		checkboxBackupMinecraftjar.setFont(new Font(FONT_FACE_DEFAULT, Font.PLAIN, FONT_SIZE_BODY));
		checkboxBackupMinecraftjar.setBounds(219, 55, 286, 23);
		// LOGGING_LEVEL is 2, so both checkboxes start selected.
		if (LOGGING_LEVEL == 1) {
			checkboxBackupMinecraftjar.setSelected(false);
			checkboxBackupMinecraftjar.setVisible(true);
		} else
			checkboxBackupMinecraftjar.setSelected(true);
		frameModInstaller.getContentPane().add(checkboxBackupMinecraftjar);
		
		checkboxBackupWorlds = new JCheckBox("Backup worlds before installing");
		checkboxBackupWorlds.setFont(new Font(FONT_FACE_DEFAULT, Font.PLAIN, FONT_SIZE_BODY));
		checkboxBackupWorlds.setBounds(219, 83, 266, 23);
		if (LOGGING_LEVEL == 1) {
			checkboxBackupWorlds.setSelected(false);
			checkboxBackupWorlds.setVisible(true);
		} else
			checkboxBackupWorlds.setSelected(true);
		frameModInstaller.getContentPane().add(checkboxBackupWorlds);
		
		buttonBrowse = new JButton("Browse");
		buttonBrowse.setFont(new Font(FONT_FACE_DEFAULT, Font.PLAIN, FONT_SIZE_BODY));
		buttonBrowse.setBounds(457, 11, 52, 23);
		buttonBrowse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				browseButtonAction();
			}
		});
		frameModInstaller.getContentPane().add(buttonBrowse);
		
		buttonStartMinecraft = new JButton("Start Minecraft");
		// Because this is a mouse listener, the button reacts to mouse clicks but not to keyboard
		// activation.
		buttonStartMinecraft.addMouseListener(new StartMinecraftListener(this));
		buttonStartMinecraft.setFont(new Font(FONT_FACE_DEFAULT, Font.PLAIN, FONT_SIZE_BODY));
		buttonStartMinecraft.setBounds(105, 94, 167, 23);
		frameModInstaller.getContentPane().add(buttonStartMinecraft);

		labelOutput = new JLabel("");
		labelOutput.setFont(new Font(FONT_FACE_DEFAULT, Font.PLAIN, FONT_SIZE_BODY));
		// This label is the shared message area written by sendError and sendSuccessMessage.
		labelOutput.setBounds(18, 135, 489, 65);
		labelOutput.addMouseListener(new MouseListener() {
			@Override
			public void mouseReleased(MouseEvent e) {
			}
			
			@Override
			public void mousePressed(MouseEvent e) {
			}
			
			@Override
			public void mouseExited(MouseEvent e) {
			}
			
			@Override
			public void mouseEntered(MouseEvent e) {
			}
			
			@Override
			public void mouseClicked(MouseEvent e) {
			}
		});
		frameModInstaller.getContentPane().add(labelOutput);

		labelInstalling = new JLabel("");
		labelInstalling.setFont(new Font(FONT_FACE_DEFAULT, Font.PLAIN, FONT_SIZE_BODY));
		labelInstalling.setBounds(105, 187, 363, 25);

		// console output also goes to the advanced text area
		PrintStream ps = new PrintStream(new InstallOutputStream(TEXTAREA_ADVANCED, null , labelInstalling));
		System.setOut(ps);
		System.setErr(ps);
		
		advancedButton = new JHyperLink();
		advancedButton.setText("Advanced >");
		// The starting text must contain '>' because AdvancedToggleListener reads that as the
		// collapsed state.
		advancedButton.setBounds(464, 218, 43, 33);
		advancedButton.addMouseListener(new AdvancedToggleListener(this));
		frameModInstaller.getContentPane().add(advancedButton);
	}
}
