<?php
/**
 * Router of PHP's built-in server for the local site (start.sh copies it next to the YouTube
 * stand-in and starts `php -S 127.0.0.1:8080 -t /usr/share/wordpress router.php`). Stands in for
 * the web server's rewrite rules of a WordPress site: pretty permalinks and /wp-json/ go to
 * WordPress's index.php, /wp-content/ is read from Debian's /var/lib/wordpress/wp-content, and
 * /youtube/ goes to the YouTube Data API stand-in.
 */

$path = rawurldecode(parse_url($_SERVER['REQUEST_URI'], PHP_URL_PATH));
$root = $_SERVER['DOCUMENT_ROOT'];

if (strpos($path, '/youtube/') === 0) {
	require __DIR__ . '/youtube/api.php';
	return true;
}

if (strpos($path, '/wp-content/') === 0 && strpos($path, '..') === false) {
	$file = '/var/lib/wordpress' . $path;
	if (is_file($file) && substr($file, -4) !== '.php') {
		$types = array('png' => 'image/png', 'jpg' => 'image/jpeg', 'jpeg' => 'image/jpeg', 'gif' => 'image/gif',
			'webp' => 'image/webp', 'svg' => 'image/svg+xml', 'css' => 'text/css', 'js' => 'application/javascript');
		$ext = strtolower(pathinfo($file, PATHINFO_EXTENSION));
		header('Content-Type: ' . (isset($types[$ext]) ? $types[$ext] : 'application/octet-stream'));
		header('Content-Length: ' . filesize($file));
		readfile($file);
		return true;
	}
}

// Files of WordPress itself (scripts, styles, wp-admin pages) are served as they are.
if ($path !== '/' && is_file($root . $path)) {
	return false;
}
if (is_dir($root . $path) && is_file(rtrim($root . $path, '/') . '/index.php')) {
	return false;
}

$_SERVER['SCRIPT_NAME'] = '/index.php';
$_SERVER['PHP_SELF'] = '/index.php';
$_SERVER['SCRIPT_FILENAME'] = $root . '/index.php';
chdir($root);
require $root . '/index.php';
