#!/usr/bin/env python3
"""Stand-in for the app's own HTTP server (http://api.example/gameHelper/... and
http://server.example/gameHelper/...): accounts and sessions kept in memory, verify codes
printed here instead of sent by SMS, game icons, gamepad-layout zips, app updates, the doubi
price list, pay orders (never paid) and feedback. Standard library only.

Start: python3 stubs/server/server.py            (listens on 127.0.0.1:80)
       python3 stubs/server/server.py --port 8080 (for trying it out)
Data beside this file: icons/<package>.png, layouts/<package with '.' -> '_'>/ (zipped on the fly),
apk/tvgamehelper-<versionCode>-<versionName>[-silent].apk (make apk/ to offer an update; served
as /files/<name>), vmoney.json (price list).
"""
import email.parser, email.policy, io, itertools, json, os, random, re, secrets, sys
import threading, time, zipfile
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
API = "http://api.example"
NOTIFY_URL = "http://server.example/gameHelper/payNotify"
COOKIE = "JSESSIONID"

lock = threading.Lock()
ids = itertools.count(10001)
users = {}       # id -> user dict (password = md5Base64 of the password text)
by_name = {}     # phone -> id
by_serial = {}   # device serial -> guest id (fastLogin)
by_openid = {}   # "qq:<openid>" / "wx:<openid>" -> id
sessions = {}    # token -> id
codes = {}       # phone -> verify code
uploads = {}     # path under /files/ -> (bytes, content type)
feedbacks = []
orders = []


def new_user(**fields):
    uid = str(next(ids))
    u = dict(id=uid, username="", password="", nickname="", gender="", birthday="",
             iconUrl="", serialNumber="", vmoney=0.0)
    u.update({k: v for k, v in fields.items() if v is not None})
    users[uid] = u
    return u


def user_reply(u, **extra):
    r = {"resultCode": 1, "statusCode": 0, "resultDescription": "ok"}
    r.update({k: v for k, v in u.items() if k != "password"})
    r.update(extra)
    return r


def fail(desc, **extra):
    r = {"resultCode": 0, "statusCode": 1, "resultDescription": desc}
    r.update(extra)
    return r


def layout_dir(pkg):
    d = os.path.join(HERE, "layouts", pkg.replace(".", "_"))
    return d if pkg and "/" not in pkg and os.path.isdir(d) else None


def layout_files(d):
    for root, _, names in os.walk(d):
        for n in sorted(names):
            p = os.path.join(root, n)
            yield p, os.path.relpath(p, d)


def layout_version(d):
    return str(max((int(os.path.getmtime(p)) for p, _ in layout_files(d)), default=0))


def newest_apk(sent):
    best = None
    for n in os.listdir(os.path.join(HERE, "apk")) if os.path.isdir(os.path.join(HERE, "apk")) else []:
        m = re.match(r".*?-(\d+)-(.+?)(-silent)?\.apk$", n)
        if m and int(m.group(1)) > sent and (best is None or int(m.group(1)) > best[0]):
            best = (int(m.group(1)), m.group(2), bool(m.group(3)), n)
    return best


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, fmt, *args):
        sys.stderr.write("[server] %s %s\n" % (self.command, fmt % args))

    # ---- request parsing ----
    def read_body(self):
        if "chunked" in self.headers.get("Transfer-Encoding", "").lower():
            data = b""
            while True:
                size = int(self.rfile.readline().split(b";")[0].strip() or b"0", 16)
                if size == 0:
                    self.rfile.readline()
                    return data
                data += self.rfile.read(size)
                self.rfile.readline()
        return self.rfile.read(int(self.headers.get("Content-Length") or 0))

    def parse(self):
        url = urlsplit(self.path)
        body = self.read_body() if self.command == "POST" else b""
        ctype = self.headers.get("Content-Type", "")
        form, files, js = {}, {}, None
        for k, v in parse_qs(url.query, keep_blank_values=True).items():
            form[k] = v[0]
        if "multipart/form-data" in ctype:
            msg = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(
                b"Content-Type: " + ctype.encode() + b"\r\n\r\n" + body)
            for part in msg.iter_parts():
                name = part.get_param("name", header="content-disposition")
                if part.get_filename() is not None:
                    files[name] = (part.get_payload(decode=True), part.get_content_type())
                else:
                    form[name] = part.get_payload(decode=True).decode("utf-8")
        elif "json" in ctype or body.lstrip()[:1] == b"{":
            try:
                js = json.loads(body.decode("utf-8"))
                form.update({k: str(v) for k, v in js.items()})
            except ValueError:
                pass
        else:
            for k, v in parse_qs(body.decode("utf-8"), keep_blank_values=True).items():
                form[k] = v[0]
        return url.path, form, files, js

    def session_user(self):
        m = re.search(COOKIE + r"=([0-9a-f]+)", self.headers.get("Cookie", ""))
        return users.get(sessions.get(m.group(1))) if m else None

    # ---- replies ----
    def send(self, code, data, ctype="application/json; charset=utf-8", cookie=None):
        if not isinstance(data, bytes):
            data = json.dumps(data, ensure_ascii=False).encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        if cookie:
            self.send_header("Set-Cookie", "%s=%s; Path=/" % (COOKIE, cookie))
        self.end_headers()
        self.wfile.write(data)

    def sign_in(self, u, **extra):
        token = secrets.token_hex(16)
        sessions[token] = u["id"]
        self.send(200, user_reply(u, **extra), cookie=token)

    def do_GET(self):
        self.handle_any()

    def do_POST(self):
        self.handle_any()

    def handle_any(self):
        path, form, files, js = self.parse()
        if path.startswith("/files/"):
            return self.serve_file(unquote(path[len("/files/"):]))
        name = path.rstrip("/").rsplit("/", 1)[-1]
        fn = getattr(self, "ep_" + name, None)
        if not path.startswith("/gameHelper/") or fn is None:
            return self.send(404, {"statusCode": 404, "resultDescription": "no such endpoint"})
        with lock:
            fn(form, files, js)

    def serve_file(self, rel):
        if rel in uploads:
            return self.send(200, *uploads[rel])
        if rel.startswith("layouts/") and rel.endswith(".zip"):
            d = layout_dir(rel[len("layouts/"):-4])
            if d:
                buf = io.BytesIO()
                with zipfile.ZipFile(buf, "w", zipfile.ZIP_DEFLATED) as z:
                    for p, arc in layout_files(d):
                        z.write(p, arc)
                return self.send(200, buf.getvalue(), "application/zip")
        d, _, name = rel.rpartition("/")  # icons/<package>.png or <apk file name>
        p = os.path.join(HERE, "icons" if d == "icons" else "apk", name)
        if d in ("icons", "") and name and os.path.isfile(p):
            with open(p, "rb") as f:
                ct = "image/png" if p.endswith(".png") else "application/vnd.android.package-archive"
                return self.send(200, f.read(), ct)
        self.send(404, b"not found", "text/plain")

    # ---- accounts ----
    def ep_sendVerifyCode(self, form, files, js):
        phone = form.get("username", "")
        if not phone:
            return self.send(200, fail("请输入手机号"))
        codes[phone] = "%06d" % random.randint(0, 999999)
        print("[server] verify code for %s: %s" % (phone, codes[phone]), flush=True)
        self.send(200, {"resultCode": 1, "statusCode": 0, "resultDescription": "ok"})

    def check_code(self, form):
        phone = form.get("username", "")
        if not phone or not form.get("password"):
            return "请输入手机号和密码"
        if not form.get("verifyCode") or codes.get(phone) != form.get("verifyCode"):
            return "验证码错误"
        del codes[phone]

    def ep_register(self, form, files, js):
        phone = form.get("username", "")
        if phone in by_name:
            return self.send(200, fail("该手机号已注册"))
        err = self.check_code(form)
        if err:
            return self.send(200, fail(err))
        u = new_user(username=phone, password=form["password"], serialNumber=form.get("serialNumber"))
        by_name[phone] = u["id"]
        self.sign_in(u)

    def ep_resetPwd(self, form, files, js):
        u = users.get(by_name.get(form.get("username", "")))
        if u is None:
            return self.send(200, fail("该手机号未注册"))
        err = self.check_code(form)
        if err:
            return self.send(200, fail(err))
        u["password"] = form["password"]
        self.sign_in(u)

    def ep_bindPhone(self, form, files, js):
        u = users.get(by_serial.get(form.get("serialNumber", "")))
        if u is None or u["username"]:
            return self.send(200, fail("没有可绑定的游客账号"))
        if form.get("username", "") in by_name:
            return self.send(200, fail("该手机号已注册"))
        err = self.check_code(form)
        if err:
            return self.send(200, fail(err))
        u["username"], u["password"] = form["username"], form["password"]
        by_name[u["username"]] = u["id"]
        self.sign_in(u)

    def ep_login(self, form, files, js):
        u = users.get(by_name.get(form.get("username", "")))
        if u is None or not form.get("password") or u["password"] != form.get("password"):
            return self.send(200, fail("用户名或密码错误"))
        self.sign_in(u)

    def ep_fastLogin(self, form, files, js):
        serial = form.get("serialNumber", "")
        if not serial:
            return self.send(200, fail("缺少设备序列号"))
        u = users.get(by_serial.get(serial))
        if u is None:
            u = new_user(serialNumber=serial)
            by_serial[serial] = u["id"]
        self.sign_in(u)

    def third_party(self, kind, form):
        openid = form.get("openid", "")
        if not openid:
            return self.send(200, fail("缺少openid"))
        u = users.get(by_openid.get(kind + ":" + openid))
        if u is None:
            u = new_user(serialNumber="%s-%s" % (kind, openid))
            by_openid[kind + ":" + openid] = u["id"]
        for k in ("nickname", "gender", "iconUrl"):
            if form.get(k):
                u[k] = form[k]
        self.sign_in(u)

    def ep_openQQLogin(self, form, files, js):
        self.third_party("qq", form)

    def ep_openWeChatLogin(self, form, files, js):
        self.third_party("wx", form)

    def ep_logout(self, form, files, js):
        m = re.search(COOKIE + r"=([0-9a-f]+)", self.headers.get("Cookie", ""))
        if m:
            sessions.pop(m.group(1), None)
        self.send(200, {"resultCode": 1, "statusCode": 0, "resultDescription": "ok"})

    def ep_refreshSession(self, form, files, js):
        if self.session_user() is None:
            return self.send(200, fail("未登录"))
        m = re.search(COOKIE + r"=([0-9a-f]+)", self.headers.get("Cookie", ""))
        self.send(200, {"resultCode": 1, "statusCode": 0, "resultDescription": "ok"}, cookie=m.group(1))

    def ep_modifyPwd(self, form, files, js):
        u = self.session_user()
        if u is None:
            return self.send(200, fail("未登录"))
        if not u["username"] or u["password"] != form.get("oldPassword") or not form.get("newPassword"):
            return self.send(200, fail("原密码错误"))
        u["password"] = form["newPassword"]
        self.send(200, {"resultCode": 1, "statusCode": 0, "resultDescription": "ok"})

    def ep_modifyUserInfo(self, form, files, js):
        u = self.session_user()
        if u is None:
            return self.send(200, fail("未登录"))
        for k in ("nickname", "gender", "birthday"):
            if k in form:
                u[k] = form[k]
        if files.get("icon") and files["icon"][0]:
            rel = "avatars/%s-%d.png" % (u["id"], int(time.time() * 1000))
            uploads[rel] = files["icon"]
            u["iconUrl"] = API + "/files/" + rel
        self.send(200, user_reply(u))

    # ---- games, gamepad layouts, app update ----
    def ep_getGameIcon(self, form, files, js):
        icons = []
        for pkg in form.get("packageNames", "").split(";"):
            if pkg and "/" not in pkg and os.path.isfile(os.path.join(HERE, "icons", pkg + ".png")):
                icons.append({"packageName": pkg, "icon_url": "%s/files/icons/%s.png" % (API, pkg)})
        self.send(200, {"statusCode": 0, "iconList": icons})

    def ep_getGamepadResource(self, form, files, js):
        pkg = form.get("packageName", "")
        d = layout_dir(pkg)
        if d is None:
            return self.send(200, {"statusCode": 0, "url": "", "version": "", "update": "0"})
        version = layout_version(d)
        update = "0" if js is not None and str(js.get("version", "")) == version else "1"
        self.send(200, {"statusCode": 0, "url": "%s/files/layouts/%s.zip" % (API, pkg),
                        "version": version, "update": update})

    def ep_checkUpdate(self, form, files, js):
        try:
            sent = int(form.get("versionCode", "0"))
        except ValueError:
            sent = 0
        apk = newest_apk(sent)
        if apk is None:
            return self.send(200, {"statusCode": 0, "updateType": 0, "versionCode": sent})
        code, vname, silent, fname = apk
        self.send(200, {"statusCode": 0, "updateType": 2 if silent else 1, "versionCode": code,
                        "versionName": vname, "url": "%s/files/%s" % (API, fname),
                        "description": "新版本 %s" % vname})

    # ---- money ----
    def ep_vmoneyExchange(self, form, files, js):
        with open(os.path.join(HERE, "vmoney.json"), encoding="utf-8") as f:
            self.send(200, {"resultCode": 1, "data": json.load(f)})

    def create_order(self, form, notify):
        u = self.session_user()
        if u is None:
            return self.send(200, fail("未登录"))
        order = dict(form, orderNo=time.strftime("%Y%m%d%H%M%S") + "%04d" % (len(orders) + 1),
                     userId=u["id"], paid=False)
        orders.append(order)
        print("[server] order %s (never paid): %s" % (order["orderNo"], form), flush=True)
        self.send(200, {"statusCode": 0, "resultCode": 1, "orderNo": order["orderNo"], "notifyUrl": notify,
                        "description": form.get("description", "")})

    def ep_gameCreatePayOrder(self, form, files, js):
        self.create_order(form, form.get("notifyUrl") or NOTIFY_URL)

    def ep_ghelperCreatePayOrder(self, form, files, js):
        self.create_order(form, NOTIFY_URL)

    def ep_feedback(self, form, files, js):
        fb = {k: form.get(k, "") for k in ("title", "content", "contact", "serialNumber")}
        feedbacks.append(fb)
        print("[server] feedback #%d: %s" % (len(feedbacks), json.dumps(fb, ensure_ascii=False)), flush=True)
        self.send(200, {"resultCode": 1})


if __name__ == "__main__":
    port = int(sys.argv[sys.argv.index("--port") + 1]) if "--port" in sys.argv else 80
    print("[server] app server stand-in on 127.0.0.1:%d" % port, flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
