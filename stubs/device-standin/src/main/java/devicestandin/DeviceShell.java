/*
 * Stand-in for the busybox shell of an airOS device: runs the command lines the server sends over
 * SSH exec (sequences with ; && || |, if/then/else/fi, [ -f/-e/-x ], sh -c, variables with backquote
 * substitution, redirections, scripts uploaded to /tmp) against one FakeDevice's files and state.
 * Only the commands the server uses are known; anything else answers "not found" (exit 127).
 */
package devicestandin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

final class DeviceShell {
    private final FakeDevice device;
    private final Map<String, String> vars = new HashMap<>();

    DeviceShell(FakeDevice device) {
        this.device = device;
    }

    /** Runs a command line or script; stdin is the given bytes. Returns the exit status. */
    int run(String script, byte[] in, OutputStream out, OutputStream err) throws IOException {
        Parser p = new Parser(tokenize(script));
        Node node = p.list();
        if (p.pos != p.toks.size()) {
            write(err, "sh: syntax error near '" + p.toks.get(p.pos).text + "'\n");
            return 2;
        }
        return node.run(new Io(in, out, err));
    }

    // ---- tokens: operators, and words made of literal / $variable / `command` parts

    private static final class Tok {
        final String op;                 // null for a word
        final List<String[]> parts = new ArrayList<>();
        boolean quoted;
        String text = "";

        Tok(String op) {
            this.op = op;
            if (op != null) {
                text = op;
            }
        }

        boolean isWord(String w) {
            return op == null && !quoted && parts.size() == 1 && parts.get(0)[0].equals("L") && parts.get(0)[1].equals(w);
        }
    }

    private static List<Tok> tokenize(String s) {
        List<Tok> toks = new ArrayList<>();
        int i = 0, n = s.length();
        while (i < n) {
            char c = s.charAt(i);
            if (c == ' ' || c == '\t' || c == '\r') {
                i++;
            } else if (c == '\n' || c == ';') {
                toks.add(new Tok(";"));
                i++;
            } else if (c == '#') {
                while (i < n && s.charAt(i) != '\n') {
                    i++;
                }
            } else if (s.startsWith("&&", i) || s.startsWith("||", i) || s.startsWith(">>", i) || s.startsWith("2>&1", i)) {
                String op = s.startsWith("2>&1", i) ? "2>&1" : s.substring(i, i + 2);
                toks.add(new Tok(op));
                i += op.length();
            } else if (s.startsWith("2>", i)) {
                toks.add(new Tok("2>"));
                i += 2;
            } else if (c == '|' || c == '>' || c == '<') {
                toks.add(new Tok(String.valueOf(c)));
                i++;
            } else {
                Tok t = new Tok(null);
                StringBuilder lit = new StringBuilder();
                StringBuilder text = new StringBuilder();
                while (i < n) {
                    c = s.charAt(i);
                    if (c == ' ' || c == '\t' || c == '\r' || c == '\n' || c == ';' || c == '|' || c == '>' || c == '<'
                            || (c == '&' && i + 1 < n && s.charAt(i + 1) == '&')) {
                        break;
                    }
                    int start = i;
                    if (c == '\'') {
                        int end = s.indexOf('\'', i + 1);
                        end = end == -1 ? n : end;
                        lit.append(s, i + 1, end);
                        t.quoted = true;
                        i = end + 1;
                    } else if (c == '"') {
                        t.quoted = true;
                        i++;
                        while (i < n && s.charAt(i) != '"') {
                            c = s.charAt(i);
                            if (c == '\\' && i + 1 < n && "\"\\$`\n".indexOf(s.charAt(i + 1)) != -1) {
                                lit.append(s.charAt(i + 1));
                                i += 2;
                            } else if (c == '$' || c == '`') {
                                i = special(s, i, t, lit);
                            } else {
                                lit.append(c);
                                i++;
                            }
                        }
                        i++;
                    } else if (c == '\\' && i + 1 < n) {
                        lit.append(s.charAt(i + 1));
                        t.quoted = true;
                        i += 2;
                    } else if (c == '$' || c == '`') {
                        i = special(s, i, t, lit);
                    } else {
                        lit.append(c);
                        i++;
                    }
                    text.append(s, start, Math.min(i, n));
                }
                flush(t, lit);
                t.text = text.toString();
                toks.add(t);
            }
        }
        return toks;
    }

    // $NAME, ${NAME} or `command` at s[i]; returns the index after it
    private static int special(String s, int i, Tok t, StringBuilder lit) {
        if (s.charAt(i) == '`') {
            int end = s.indexOf('`', i + 1);
            end = end == -1 ? s.length() : end;
            flush(t, lit);
            t.parts.add(new String[] {"C", s.substring(i + 1, end)});
            return end + 1;
        }
        int j = i + 1;
        if (j < s.length() && s.charAt(j) == '{') {
            int end = s.indexOf('}', j);
            flush(t, lit);
            t.parts.add(new String[] {"V", s.substring(j + 1, end)});
            return end + 1;
        }
        while (j < s.length() && (Character.isLetterOrDigit(s.charAt(j)) || s.charAt(j) == '_')) {
            j++;
        }
        if (j == i + 1) {
            lit.append('$');
            return j;
        }
        flush(t, lit);
        t.parts.add(new String[] {"V", s.substring(i + 1, j)});
        return j;
    }

    private static void flush(Tok t, StringBuilder lit) {
        if (lit.length() != 0 || t.parts.isEmpty()) {
            t.parts.add(new String[] {"L", lit.toString()});
            lit.setLength(0);
        }
    }

    // ---- syntax tree

    private static final class Io {
        final byte[] in;
        final OutputStream out;
        final OutputStream err;

        Io(byte[] in, OutputStream out, OutputStream err) {
            this.in = in;
            this.out = out;
            this.err = err;
        }
    }

    private interface Node {
        int run(Io io) throws IOException;
    }

    private final class Parser {
        final List<Tok> toks;
        int pos;

        Parser(List<Tok> toks) {
            this.toks = toks;
        }

        private Tok peek() {
            return pos < toks.size() ? toks.get(pos) : null;
        }

        private boolean atKeyword(String... words) {
            Tok t = peek();
            if (t == null) {
                return false;
            }
            for (String w : words) {
                if (t.isWord(w)) {
                    return true;
                }
            }
            return false;
        }

        // and-or lists separated by ; or newline, up to a closing keyword or the end
        Node list() {
            List<Node> items = new ArrayList<>();
            while (true) {
                while (peek() != null && ";".equals(peek().op)) {
                    pos++;
                }
                if (peek() == null || atKeyword("then", "else", "elif", "fi")) {
                    break;
                }
                items.add(andOr());
            }
            return io -> {
                int status = 0;
                for (Node item : items) {
                    status = item.run(io);
                }
                return status;
            };
        }

        private Node andOr() {
            Node first = pipeline();
            List<String> ops = new ArrayList<>();
            List<Node> rest = new ArrayList<>();
            while (peek() != null && ("&&".equals(peek().op) || "||".equals(peek().op))) {
                ops.add(toks.get(pos++).op);
                rest.add(pipeline());
            }
            return io -> {
                int status = first.run(io);
                for (int i = 0; i != rest.size(); i++) {
                    if ((status == 0) == ops.get(i).equals("&&")) {
                        status = rest.get(i).run(io);
                    }
                }
                return status;
            };
        }

        private Node pipeline() {
            List<Node> cmds = new ArrayList<>();
            cmds.add(command());
            while (peek() != null && "|".equals(peek().op)) {
                pos++;
                cmds.add(command());
            }
            return io -> {
                byte[] in = io.in;
                int status = 0;
                for (int i = 0; i != cmds.size(); i++) {
                    boolean last = i == cmds.size() - 1;
                    ByteArrayOutputStream piped = new ByteArrayOutputStream();
                    status = cmds.get(i).run(new Io(in, last ? io.out : piped, io.err));
                    in = piped.toByteArray();
                }
                return status;
            };
        }

        private Node command() {
            if (atKeyword("if")) {
                pos++;
                return ifClause();
            }
            List<Tok> words = new ArrayList<>();
            List<String[]> redirects = new ArrayList<>();
            while (peek() != null) {
                Tok t = peek();
                if (t.op == null) {
                    words.add(t);
                    pos++;
                } else if (t.op.equals(">") || t.op.equals(">>") || t.op.equals("2>") || t.op.equals("<")) {
                    pos++;
                    Tok target = peek();
                    pos++;
                    redirects.add(new String[] {t.op, target == null ? "" : target.text});
                } else if (t.op.equals("2>&1")) {
                    pos++;
                    redirects.add(new String[] {t.op, null});
                } else {
                    break;
                }
            }
            return io -> simple(words, redirects, io);
        }

        private Node ifClause() {
            Node cond = list();
            expect("then");
            Node body = list();
            Node other = null;
            if (atKeyword("elif")) {
                pos++;
                other = ifClause();
                return branch(cond, body, other);
            }
            if (atKeyword("else")) {
                pos++;
                other = list();
            }
            expect("fi");
            return branch(cond, body, other);
        }

        private Node branch(Node cond, Node body, Node other) {
            return io -> {
                if (cond.run(io) == 0) {
                    return body.run(io);
                }
                return other == null ? 0 : other.run(io);
            };
        }

        private void expect(String word) {
            if (!atKeyword(word)) {
                throw new IllegalArgumentException("sh: syntax error: '" + word + "' expected");
            }
            pos++;
        }
    }

    // ---- simple commands

    private int simple(List<Tok> words, List<String[]> redirects, Io io) throws IOException {
        List<String> args = new ArrayList<>();
        for (Tok t : words) {
            args.add(expand(t));
        }
        while (!args.isEmpty() && args.get(0).matches("[A-Za-z_][A-Za-z0-9_]*=.*")) {
            String a = args.remove(0);
            vars.put(a.substring(0, a.indexOf('=')), a.substring(a.indexOf('=') + 1));
        }
        if (args.isEmpty()) {
            return 0;
        }
        OutputStream out = io.out;
        OutputStream err = io.err;
        byte[] in = io.in;
        List<Object[]> files = new ArrayList<>();
        for (String[] r : redirects) {
            if (r[0].equals("2>&1")) {
                err = out;
            } else if (r[0].equals("<")) {
                in = device.read(r[1]) == null ? new byte[0] : device.read(r[1]);
            } else {
                ByteArrayOutputStream sink = new ByteArrayOutputStream();
                files.add(new Object[] {r[1], sink, r[0].equals(">>")});
                if (r[0].equals("2>")) {
                    err = sink;
                } else {
                    out = sink;
                }
            }
        }
        int status = exec(args, new Io(in, out, err));
        for (Object[] f : files) {
            String path = (String) f[0];
            if (!path.equals("/dev/null")) {
                byte[] data = ((ByteArrayOutputStream) f[1]).toByteArray();
                byte[] old = (Boolean) f[2] ? device.read(path) : null;
                device.write(path, old == null ? data : concat(old, data));
            }
        }
        return status;
    }

    private String expand(Tok t) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (String[] part : t.parts) {
            if (part[0].equals("L")) {
                sb.append(part[1]);
            } else if (part[0].equals("V")) {
                String v = vars.get(part[1]);
                sb.append(v == null ? "" : v);
            } else {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                run(part[1], new byte[0], out, new ByteArrayOutputStream());
                sb.append(out.toString(StandardCharsets.UTF_8).replaceAll("\n+$", ""));
            }
        }
        return sb.toString();
    }

    private int exec(List<String> args, Io io) throws IOException {
        String path = args.get(0);
        String name = path.substring(path.lastIndexOf('/') + 1);
        List<String> a = args.subList(1, args.size());
        switch (name) {
            case "true":
            case ":":
            case "iptables":
            case "ebtables":
                return 0;
            case "false":
                return 1;
            case "echo":
                return echo(a, io);
            case "cat":
                return cat(a, io);
            case "gzip":
                return gzip(io);
            case "grep":
                return grep(a, io);
            case "cut":
                return cut(a, io);
            case "[":
            case "test":
                return test(a);
            case "rm":
                for (String f : a) {
                    if (!f.startsWith("-")) {
                        device.remove(f);
                    }
                }
                return 0;
            case "chmod":
                return chmod(a, io);
            case "cp":
                if (a.size() != 2 || device.read(a.get(0)) == null) {
                    write(io.err, "cp: can't stat '" + (a.isEmpty() ? "" : a.get(0)) + "'\n");
                    return 1;
                }
                device.write(a.get(1), device.read(a.get(0)));
                return 0;
            case "sh":
                if (a.size() >= 2 && a.get(0).equals("-c")) {
                    return run(a.get(1), io.in, io.out, io.err);
                }
                if (a.size() >= 1 && device.read(a.get(0)) != null) {
                    return run(new String(device.read(a.get(0)), StandardCharsets.UTF_8), io.in, io.out, io.err);
                }
                return run(new String(io.in, StandardCharsets.UTF_8), new byte[0], io.out, io.err);
            default:
                break;
        }
        if (device.isScript(path)) {
            return run(new String(device.read(path), StandardCharsets.UTF_8), io.in, io.out, io.err);
        }
        return device.command(name, a, io.in, io.out, io.err);
    }

    private int echo(List<String> a, Io io) throws IOException {
        boolean newline = true;
        List<String> words = a;
        if (!a.isEmpty() && a.get(0).equals("-n")) {
            newline = false;
            words = a.subList(1, a.size());
        }
        write(io.out, String.join(" ", words) + (newline ? "\n" : ""));
        return 0;
    }

    private int cat(List<String> a, Io io) throws IOException {
        if (a.isEmpty()) {
            io.out.write(io.in);
            return 0;
        }
        int status = 0;
        for (String f : a) {
            byte[] data = device.read(f);
            if (data == null) {
                write(io.err, "cat: can't open '" + f + "': No such file or directory\n");
                status = 1;
            } else {
                io.out.write(data);
            }
        }
        return status;
    }

    private static int gzip(Io io) throws IOException {
        GZIPOutputStream gz = new GZIPOutputStream(io.out);
        gz.write(io.in);
        gz.finish();
        return 0;
    }

    private int grep(List<String> a, Io io) throws IOException {
        List<String> rest = new ArrayList<>();
        for (String s : a) {
            if (!s.startsWith("-") || !rest.isEmpty()) {
                rest.add(s);
            }
        }
        if (rest.isEmpty()) {
            return 2;
        }
        Pattern p = Pattern.compile(rest.get(0));
        byte[] data = rest.size() > 1 ? device.read(rest.get(1)) : io.in;
        if (data == null) {
            write(io.err, "grep: " + rest.get(1) + ": No such file or directory\n");
            return 2;
        }
        int found = 1;
        for (String line : lines(data)) {
            if (p.matcher(line).find()) {
                write(io.out, line + "\n");
                found = 0;
            }
        }
        return found;
    }

    private int cut(List<String> a, Io io) throws IOException {
        String delim = "\t";
        int field = 1;
        for (int i = 0; i < a.size(); i++) {
            String s = a.get(i);
            if (s.startsWith("-d")) {
                delim = s.length() > 2 ? s.substring(2) : a.get(++i);
            } else if (s.startsWith("-f")) {
                field = Integer.parseInt(s.length() > 2 ? s.substring(2) : a.get(++i));
            }
        }
        for (String line : lines(io.in)) {
            String[] fields = line.split(Pattern.quote(delim), -1);
            write(io.out, (fields.length == 1 ? line : field <= fields.length ? fields[field - 1] : "") + "\n");
        }
        return 0;
    }

    private int test(List<String> a) {
        List<String> t = new ArrayList<>(a);
        if (!t.isEmpty() && t.get(t.size() - 1).equals("]")) {
            t.remove(t.size() - 1);
        }
        if (t.size() == 2 && Arrays.asList("-f", "-e", "-x").contains(t.get(0))) {
            String path = t.get(1);
            boolean exists = device.read(path) != null || device.isProgram(path);
            return exists && (!t.get(0).equals("-x") || device.isProgram(path) || device.isScript(path)) ? 0 : 1;
        }
        if (t.size() == 1) {
            return t.get(0).isEmpty() ? 1 : 0;
        }
        return 2;
    }

    private int chmod(List<String> a, Io io) throws IOException {
        if (a.size() < 2) {
            return 1;
        }
        String mode = a.get(0);
        boolean exec = mode.contains("x") || (mode.matches("[0-7]+") && (Integer.parseInt(mode, 8) & 0111) != 0);
        int status = 0;
        for (String f : a.subList(1, a.size())) {
            if (device.read(f) == null) {
                write(io.err, "chmod: " + f + ": No such file or directory\n");
                status = 1;
            } else {
                device.setExecutable(f, exec);
            }
        }
        return status;
    }

    static List<String> lines(byte[] data) {
        String s = new String(data, StandardCharsets.UTF_8);
        List<String> out = new ArrayList<>(Arrays.asList(s.split("\n", -1)));
        if (!out.isEmpty() && out.get(out.size() - 1).isEmpty()) {
            out.remove(out.size() - 1);
        }
        return out;
    }

    static void write(OutputStream out, String s) throws IOException {
        out.write(s.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }
}
