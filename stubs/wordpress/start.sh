#!/bin/bash
# Stands in for the news site the app reads (a WordPress site with its own app plugin) and for the
# YouTube Data API: brings up, on this machine, WordPress (Debian's package) on MariaDB, served by
# PHP's built-in server at http://127.0.0.1:8080 (REST API under /wp-json/, the YouTube stand-in
# under /youtube/v3/), and fills the site once from data.json.
# Run as root on Debian 12. Safe to run again: a running database or server is left as it is, and
# an installed site is not filled twice.
set -euo pipefail

HERE="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
HOST=127.0.0.1
PORT=8080
SITE="http://$HOST:$PORT"
DOCROOT=/usr/share/wordpress
CONTENT=/var/lib/wordpress/wp-content
# The router and the YouTube stand-in are copied here, so that a running server does not depend
# on the folder this script was started from.
SERVE=/var/lib/wordpress/stand-in
LOG=/var/log/wordpress-local
DB_NAME=wordpress
DB_USER=wordpress
DB_PASS=wordpress

say() { echo "[wordpress] $*"; }

# 1. Packages
PKGS="wordpress mariadb-server php-cli php-mysql php-gd curl"
missing=""
for p in $PKGS; do
	dpkg-query -W -f='${Status}' "$p" 2>/dev/null | grep -q "install ok installed" || missing="$missing $p"
done
if [ -n "$missing" ]; then
	say "installing$missing"
	export DEBIAN_FRONTEND=noninteractive
	if ! apt-get install -y --no-install-recommends $missing; then
		apt-get update
		apt-get install -y --no-install-recommends $missing
	fi
fi
mkdir -p "$LOG"

# 2. MariaDB
if ! mariadb-admin ping >/dev/null 2>&1; then
	say "starting MariaDB"
	mkdir -p /run/mysqld
	chown mysql:mysql /run/mysqld
	if [ ! -d /var/lib/mysql/mysql ]; then
		mariadb-install-db --user=mysql --datadir=/var/lib/mysql >"$LOG/mariadb-install.log" 2>&1
	fi
	setsid mysqld_safe --user=mysql >"$LOG/mariadb.log" 2>&1 </dev/null &
	for i in $(seq 1 60); do
		mariadb-admin ping >/dev/null 2>&1 && break
		sleep 1
	done
	mariadb-admin ping >/dev/null
fi
mariadb -e "CREATE DATABASE IF NOT EXISTS $DB_NAME CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS '$DB_USER'@'localhost' IDENTIFIED BY '$DB_PASS';
GRANT ALL PRIVILEGES ON $DB_NAME.* TO '$DB_USER'@'localhost';"

# 3. WordPress configuration (Debian reads /etc/wordpress/config-<host>.php)
CONF=/etc/wordpress/config-$HOST.php
if [ ! -f "$CONF" ]; then
	say "writing $CONF"
	salt() { head -c 48 /dev/urandom | base64 | tr -d '\n/+='; }
	cat >"$CONF" <<EOF
<?php
// Local WordPress site for the app (written by stubs/wordpress/start.sh).
define('DB_NAME', '$DB_NAME');
define('DB_USER', '$DB_USER');
define('DB_PASSWORD', '$DB_PASS');
define('DB_HOST', 'localhost');
define('WP_HOME', '$SITE');
define('WP_SITEURL', '$SITE');
define('WP_CONTENT_DIR', '$CONTENT');
define('DISABLE_WP_CRON', true);
define('AUTOMATIC_UPDATER_DISABLED', true);
define('WP_HTTP_BLOCK_EXTERNAL', true);
define('FS_METHOD', 'direct');
define('AUTH_KEY', '$(salt)');
define('SECURE_AUTH_KEY', '$(salt)');
define('LOGGED_IN_KEY', '$(salt)');
define('NONCE_KEY', '$(salt)');
define('AUTH_SALT', '$(salt)');
define('SECURE_AUTH_SALT', '$(salt)');
define('LOGGED_IN_SALT', '$(salt)');
define('NONCE_SALT', '$(salt)');
EOF
fi
# Requests for "localhost:8080" use the same site.
[ -e /etc/wordpress/config-localhost.php ] || ln -s "$CONF" /etc/wordpress/config-localhost.php

# 4. Files the server uses: the site plugin stand-in, the router, the YouTube stand-in
mkdir -p "$CONTENT/mu-plugins" "$CONTENT/uploads" "$SERVE/youtube"
cp "$HERE/mu-plugin.php" "$CONTENT/mu-plugins/app-settings.php"
cp "$HERE/router.php" "$SERVE/router.php"
cp "$HERE/../youtube/api.php" "$HERE/../youtube/data.json" "$SERVE/youtube/"

# 5. Install the site and fill it (each step only once)
HTTP_HOST="$HOST:$PORT" php "$HERE/install.php" install
HTTP_HOST="$HOST:$PORT" php "$HERE/install.php" fill

# 6. The web server
answers() { curl -s -o /dev/null -w '%{http_code}' --max-time 10 "$SITE/wp-json/" 2>/dev/null | grep -q '^200$'; }
if ! answers; then
	if (exec 3<>"/dev/tcp/$HOST/$PORT") 2>/dev/null; then
		echo "port $PORT is taken by something that is not the local WordPress site" >&2
		exit 1
	fi
	say "starting PHP server on $SITE"
	PHP_CLI_SERVER_WORKERS=4 setsid php -S "$HOST:$PORT" -t "$DOCROOT" "$SERVE/router.php" \
		>"$LOG/php-server.log" 2>&1 </dev/null &
	for i in $(seq 1 30); do
		answers && break
		sleep 1
	done
	answers || { echo "the site does not answer at $SITE/wp-json/" >&2; exit 1; }
fi
say "ready at $SITE (REST API $SITE/wp-json/, YouTube stand-in $SITE/youtube/v3/)"
