/*
 * Stand-in for the diagnostic data collection tool that 007_dsa runs on a system (the vendor's
 * tool cannot be had). Run as `<tool> -b -diags -d <folder>`, it collects this machine's
 * system data (host, operating system, processors, memory, disks, network interfaces, and the
 * kernel's processor and memory reports where the system has them) and writes it as one gzipped
 * XML file <host>_<time>.xml.gz into the folder; exit code 0, or 1 when the folder is missing.
 * With `--vmware-esxi <user>:<password>@<host>` (as the desktop collector runs it on an execution
 * host) it collects a VMware ESXi host instead: the host's computer systems, asked from its CIM
 * server (CIM-XML over HTTP, port 5988) with that log-in, into <host>_<time>.xml.gz; exit code 1
 * when the CIM server does not answer or refuses the log-in.
 *
 * install(folder) puts the tool where 007 looks for it (${InstallDirectory}/../proddata/dsa): the
 * script dsatool.sh that runs this class, and small executables named as 007 expects
 * (ibm_utl_dsa_<version>_<os>_<arch>.bin, os rhel<n>/sles<n>, arch x86-64/i386) that start the
 * script. 007 only accepts native executables (ELF), so each is a tiny ELF program for the
 * machine it is made on (x86-64 or aarch64), made here, whose one job is execve(script, argv, envp).
 */
package stubs.dsa;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.zip.GZIPOutputStream;

public class DsaTool {

	/** The version token of the installed executables' names. */
	public static final String VERSION = "310p";

	public static void main(String[] args) throws IOException {
		File out = null;
		String esxi = null;
		for (int i = 0; i < args.length; i++) {
			if ("-d".equals(args[i]) && i + 1 < args.length) {
				out = new File(args[++i]);
			} else if ("--vmware-esxi".equals(args[i]) && i + 1 < args.length) {
				esxi = args[++i];
			}
		}
		if (out == null || !out.isDirectory()) {
			System.err.println("usage: dsa [-b] [-diags] [--vmware-esxi <user>:<password>@<host>] -d <existing output folder>");
			System.exit(1);
		}
		System.out.println("Collecting system data into " + (esxi == null ? collect(out) : collectEsxi(esxi, out)));
	}

	/** Writes this machine's data into folder as <host>_<time>.xml.gz; returns the file. */
	public static File collect(File folder) throws IOException {
		String host = InetAddress.getLocalHost().getHostName();
		String stamp = new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date());
		File file = new File(folder, host.replaceAll("[^A-Za-z0-9.-]", "_") + "_" + stamp + ".xml.gz");
		Writer w = new OutputStreamWriter(new GZIPOutputStream(new FileOutputStream(file)), StandardCharsets.UTF_8);
		try {
			w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DiagnosticData collected=\"" + stamp + "\">\n");
			w.write("  <System host=\"" + xml(host) + "\" os=\"" + xml(System.getProperty("os.name")) + "\" version=\""
					+ xml(System.getProperty("os.version")) + "\" arch=\"" + xml(System.getProperty("os.arch")) + "\"/>\n");
			w.write("  <Processors count=\"" + Runtime.getRuntime().availableProcessors() + "\" load=\""
					+ ManagementFactory.getOperatingSystemMXBean().getSystemLoadAverage() + "\"/>\n");
			for (File root : File.listRoots()) {
				w.write("  <Disk root=\"" + xml(root.getPath()) + "\" total=\"" + root.getTotalSpace() + "\" free=\""
						+ root.getFreeSpace() + "\"/>\n");
			}
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				w.write("  <NetworkInterface name=\"" + xml(ni.getName()) + "\" up=\"" + ni.isUp() + "\"/>\n");
			}
			report(w, "CpuInfo", new File("/proc/cpuinfo"));
			report(w, "MemInfo", new File("/proc/meminfo"));
			w.write("</DiagnosticData>\n");
		} finally {
			w.close();
		}
		return file;
	}

	/**
	 * Writes the computer systems of the VMware ESXi host in target (user:password@host), as its
	 * CIM server gives them, into folder as <host>_<time>.xml.gz; returns the file.
	 */
	public static File collectEsxi(String target, File folder) throws IOException {
		int at = target.lastIndexOf('@');
		String host = target.substring(at + 1);
		String request = "<?xml version=\"1.0\" encoding=\"utf-8\"?><CIM CIMVERSION=\"2.0\" DTDVERSION=\"2.0\">"
				+ "<MESSAGE ID=\"1\" PROTOCOLVERSION=\"1.0\"><SIMPLEREQ><IMETHODCALL NAME=\"EnumerateInstances\">"
				+ "<LOCALNAMESPACEPATH><NAMESPACE NAME=\"root\"/><NAMESPACE NAME=\"cimv2\"/></LOCALNAMESPACEPATH>"
				+ "<IPARAMVALUE NAME=\"ClassName\"><CLASSNAME NAME=\"CIM_ComputerSystem\"/></IPARAMVALUE>"
				+ "</IMETHODCALL></SIMPLEREQ></MESSAGE></CIM>";
		HttpURLConnection c = (HttpURLConnection) new URL("http://" + host + ":5988/cimom").openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/xml; charset=\"utf-8\"");
		c.setRequestProperty("CIMOperation", "MethodCall");
		c.setRequestProperty("CIMMethod", "EnumerateInstances");
		c.setRequestProperty("CIMObject", "root/cimv2");
		c.setRequestProperty("Authorization", "Basic "
				+ Base64.getEncoder().encodeToString(target.substring(0, Math.max(at, 0)).getBytes(StandardCharsets.UTF_8)));
		try (OutputStream o = c.getOutputStream()) {
			o.write(request.getBytes(StandardCharsets.UTF_8));
		}
		if (c.getResponseCode() != 200) {
			throw new IOException("The CIM server of " + host + " answered " + c.getResponseCode());
		}
		String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		String stamp = new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date());
		File file = new File(folder, host.replaceAll("[^A-Za-z0-9.-]", "_") + "_" + stamp + ".xml.gz");
		Writer w = new OutputStreamWriter(new GZIPOutputStream(new FileOutputStream(file)), StandardCharsets.UTF_8);
		try {
			w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DiagnosticData collected=\"" + stamp + "\">\n");
			w.write("  <VMwareESXi host=\"" + xml(host) + "\">\n" + reply.replaceFirst("^<\\?xml[^>]*\\?>", "") + "\n  </VMwareESXi>\n");
			w.write("</DiagnosticData>\n");
		} finally {
			w.close();
		}
		return file;
	}

	private static void report(Writer w, String tag, File f) throws IOException {
		if (f.canRead()) {
			w.write("  <" + tag + "><![CDATA[" + new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) + "]]></"
					+ tag + ">\n");
		}
	}

	private static String xml(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}

	/**
	 * Installs the tool into folder (007's proddata/dsa); returns the executables made.
	 */
	public static File[] install(File folder) throws Exception {
		folder.mkdirs();
		File script = new File(folder, "dsatool.sh");
		String java = new File(System.getProperty("java.home"), "bin/java").getAbsolutePath();
		String jar = new File(DsaTool.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getAbsolutePath();
		Files.write(script.toPath(), ("#!/bin/sh\nexec \"" + java + "\" -cp \"" + jar + "\" " + DsaTool.class.getName() + " \"$@\"\n")
				.getBytes(StandardCharsets.UTF_8));
		script.setExecutable(true, false);
		String[] oses = { "rhel4", "rhel5", "rhel6", "rhel7", "rhel8", "rhel9", "sles9", "sles10", "sles11", "sles12", "sles15" };
		String[] arches = { "x86-64", "i386" };
		File[] made = new File[oses.length * arches.length];
		int n = 0;
		for (String os : oses) {
			for (String arch : arches) {
				File exe = new File(folder, "ibm_utl_dsa_" + VERSION + "_" + os + "_" + arch + ".bin");
				OutputStream out = new FileOutputStream(exe);
				try {
					out.write(launcher(script.getAbsolutePath()));
				} finally {
					out.close();
				}
				exe.setExecutable(true, false);
				made[n++] = exe;
			}
		}
		return made;
	}

	/**
	 * A Linux ELF executable for this machine (x86-64, or aarch64 by os.arch) that runs
	 * execve(path, argv, envp) with its own arguments and environment, and exits with 127 when that fails.
	 */
	static byte[] launcher(String path) {
		String arch = System.getProperty("os.arch");
		if ("aarch64".equals(arch) || "arm64".equals(arch)) {
			return elf(183, 0x10000, new byte[] { // aarch64 (64 KiB aligned for 64K-page kernels), little-endian words
					(byte) 0xE0, 0x03, 0x40, (byte) 0xF9, // ldr x0, [sp] (argc)
					(byte) 0xE1, 0x23, 0x00, (byte) 0x91, // add x1, sp, #8 (argv)
					0x22, 0x0C, 0x00, (byte) 0x8B, // add x2, x1, x0, lsl #3
					0x42, 0x20, 0x00, (byte) 0x91, // add x2, x2, #8 (envp)
					(byte) 0xC0, 0x00, 0x00, 0x10, // adr x0, .+24 (path, after the code)
					(byte) 0xA8, 0x1B, (byte) 0x80, (byte) 0xD2, // movz x8, #221 (execve)
					0x01, 0x00, 0x00, (byte) 0xD4, // svc #0
					(byte) 0xE0, 0x0F, (byte) 0x80, (byte) 0xD2, // movz x0, #127
					(byte) 0xA8, 0x0B, (byte) 0x80, (byte) 0xD2, // movz x8, #93 (exit)
					0x01, 0x00, 0x00, (byte) 0xD4 }, path); // svc #0
		}
		byte[] code = {
				0x48, (byte) 0x8B, 0x04, 0x24, // mov rax, [rsp] (argc)
				0x48, (byte) 0x8D, 0x74, 0x24, 0x08, // lea rsi, [rsp+8] (argv)
				0x48, (byte) 0x8D, 0x54, (byte) 0xC6, 0x08, // lea rdx, [rsi+rax*8+8] (envp)
				0x48, (byte) 0x8D, 0x3D, 19, 0, 0, 0, // lea rdi, [rip+19] (path, after the code)
				(byte) 0xB8, 59, 0, 0, 0, // mov eax, 59 (execve)
				0x0F, 0x05, // syscall
				(byte) 0xBF, 127, 0, 0, 0, // mov edi, 127
				(byte) 0xB8, 60, 0, 0, 0, // mov eax, 60 (exit)
				0x0F, 0x05 }; // syscall
		return elf(0x3E, 0x1000, code, path); // x86-64
	}

	/** A 64-bit ELF executable for machine, its one segment (aligned to align) the code then path. */
	private static byte[] elf(int machine, int align, byte[] code, String path) {
		byte[] p = (path + "\0").getBytes(StandardCharsets.UTF_8);
		long base = 0x400000L;
		int headers = 64 + 56;
		int size = headers + code.length + p.length;
		java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(size).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		// ELF header
		b.put(new byte[] { 0x7F, 'E', 'L', 'F', 2, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0 });
		b.putShort((short) 2).putShort((short) machine).putInt(1); // executable, machine, version
		b.putLong(base + headers).putLong(64).putLong(0); // entry, program headers, no section headers
		b.putInt(0).putShort((short) 64).putShort((short) 56).putShort((short) 1); // flags, sizes, one program header
		b.putShort((short) 0).putShort((short) 0).putShort((short) 0);
		// program header: the whole file, loaded readable and executable
		b.putInt(1).putInt(5).putLong(0).putLong(base).putLong(base).putLong(size).putLong(size).putLong(align);
		b.put(code).put(p);
		return b.array();
	}
}
