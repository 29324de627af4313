<?php
/**
 * Stands in for the YouTube Data API v3 (and for its thumbnail images), serving the channel of
 * data.json beside this file. The local site's router sends /youtube/ here:
 *   /youtube/v3/playlistItems  filtered by playlistId (that playlist; "UU..." the channel's
 *                              uploads) or channelId (all the channel's videos, newest first)
 *   /youtube/v3/search         q, channelId, type (playlist or video)
 *   /youtube/vi/<videoId>/<default|medium|high>.png   solid-colour thumbnails
 * Lists are paged by maxResults (default 5, at most 50) and pageToken, answering nextPageToken,
 * prevPageToken and pageInfo like the real API. The key parameter is accepted and not checked.
 */

$yt_path = parse_url($_SERVER['REQUEST_URI'], PHP_URL_PATH);
$yt = json_decode(file_get_contents(__DIR__ . '/data.json'), true);
$yt_base = 'http://' . $_SERVER['HTTP_HOST'] . '/youtube';
$yt_sizes = array('default' => array(120, 90), 'medium' => array(320, 180), 'high' => array(480, 360));

function yt_error($code, $reason, $message) {
	http_response_code($code);
	header('Content-Type: application/json; charset=UTF-8');
	echo json_encode(array('error' => array('code' => $code, 'message' => $message,
		'errors' => array(array('message' => $message, 'domain' => 'youtube.parameter', 'reason' => $reason)))));
}

/** Every video with the playlist it is in, its position there and its thumbnail colour. */
function yt_videos($yt) {
	$videos = array();
	foreach ($yt['playlists'] as $playlist) {
		list($r, $g, $b) = sscanf($playlist['color'], '#%02x%02x%02x');
		foreach ($playlist['videos'] as $position => $video) {
			// Each video a shade lighter than the one before it.
			$mix = min(0.7, 0.08 * $position);
			$video['color'] = array((int) ($r + (255 - $r) * $mix), (int) ($g + (255 - $g) * $mix), (int) ($b + (255 - $b) * $mix));
			$video['playlistId'] = $playlist['id'];
			$video['position'] = $position;
			$videos[$video['id']] = $video;
		}
	}
	return $videos;
}

function yt_thumbnails($videoId) {
	global $yt_base, $yt_sizes;
	$thumbnails = array();
	foreach ($yt_sizes as $size => $wh) {
		$thumbnails[$size] = array('url' => $yt_base . '/vi/' . $videoId . '/' . $size . '.png', 'width' => $wh[0], 'height' => $wh[1]);
	}
	return $thumbnails;
}

function yt_parts() {
	$part = isset($_GET['part']) && $_GET['part'] !== '' ? $_GET['part'] : 'snippet,contentDetails';
	return array_map('trim', explode(',', $part));
}

/** Writes one page of $items as a list response of $kind, or an error for a bad page request. */
function yt_page($kind, $items, $extra = array()) {
	$max = isset($_GET['maxResults']) ? $_GET['maxResults'] : '5';
	if (!ctype_digit((string) $max) || (int) $max > 50) {
		yt_error(400, 'invalidValue', "Invalid value '$max'. Values must be within the range: [0, 50]");
		return;
	}
	$max = (int) $max;
	$offset = 0;
	if (isset($_GET['pageToken']) && $_GET['pageToken'] !== '') {
		$decoded = base64_decode(strtr($_GET['pageToken'], '-_', '+/'), true);
		if ($decoded === false || !preg_match('/^o:(\d+)$/', $decoded, $m) || (int) $m[1] > count($items)) {
			yt_error(400, 'invalidPageToken', 'The request specifies an invalid page token.');
			return;
		}
		$offset = (int) $m[1];
	}
	$token = function ($offset) {
		return rtrim(strtr(base64_encode('o:' . $offset), '+/', '-_'), '=');
	};
	$response = array('kind' => $kind, 'etag' => md5($_SERVER['REQUEST_URI']));
	if ($max > 0 && $offset + $max < count($items)) {
		$response['nextPageToken'] = $token($offset + $max);
	}
	if ($offset > 0) {
		$response['prevPageToken'] = $token(max(0, $offset - $max));
	}
	$response += $extra;
	$response['pageInfo'] = array('totalResults' => count($items), 'resultsPerPage' => $max);
	$response['items'] = array_slice($items, $offset, $max);
	header('Content-Type: application/json; charset=UTF-8');
	echo json_encode($response, JSON_UNESCAPED_SLASHES);
}

function yt_thumbnail($videoId, $size) {
	global $yt, $yt_sizes;
	$videos = yt_videos($yt);
	if (!isset($videos[$videoId]) || !isset($yt_sizes[$size])) {
		http_response_code(404);
		return;
	}
	list($w, $h) = $yt_sizes[$size];
	$img = imagecreatetruecolor($w, $h);
	list($r, $g, $b) = $videos[$videoId]['color'];
	imagefill($img, 0, 0, imagecolorallocate($img, $r, $g, $b));
	header('Content-Type: image/png');
	header('Cache-Control: public, max-age=86400');
	imagepng($img);
	imagedestroy($img);
}

function yt_playlist_items() {
	global $yt;
	$videos = yt_videos($yt);
	$channel = $yt['channel'];
	if (isset($_GET['playlistId']) && $_GET['playlistId'] === 'UU' . substr($channel['id'], 2)) {
		// The uploads playlist that the channel's items name: the same videos as the channelId filter.
		$_GET['playlistId'] = '';
		$_GET['channelId'] = $channel['id'];
	}
	if (isset($_GET['playlistId']) && $_GET['playlistId'] !== '') {
		$listId = $_GET['playlistId'];
		$list = array_values(array_filter($videos, function ($v) use ($listId) {
			return $v['playlistId'] === $listId;
		}));
		if (!$list) {
			yt_error(404, 'playlistNotFound', 'The playlist identified with the request\'s <code>playlistId</code> parameter cannot be found.');
			return;
		}
	} elseif (isset($_GET['channelId']) && $_GET['channelId'] !== '') {
		// The channel's uploads: every video, newest first, as in the uploads playlist "UU...".
		$listId = 'UU' . substr($channel['id'], 2);
		$list = $_GET['channelId'] === $channel['id'] ? array_values($videos) : array();
		usort($list, function ($a, $b) {
			return strcmp($b['publishedAt'], $a['publishedAt']);
		});
	} else {
		yt_error(400, 'missingRequiredParameter', 'No filter selected. Expected one of: playlistId, channelId, id');
		return;
	}
	$parts = yt_parts();
	$items = array();
	foreach ($list as $position => $video) {
		$item = array('kind' => 'youtube#playlistItem', 'etag' => md5($listId . $video['id']),
			'id' => rtrim(base64_encode($listId . '.' . $video['id']), '='));
		if (in_array('snippet', $parts)) {
			$item['snippet'] = array(
				'publishedAt' => $video['publishedAt'],
				'channelId' => $channel['id'],
				'title' => $video['title'],
				'description' => $video['description'],
				'thumbnails' => yt_thumbnails($video['id']),
				'channelTitle' => $channel['title'],
				'playlistId' => $listId,
				'position' => $position,
				'resourceId' => array('kind' => 'youtube#video', 'videoId' => $video['id']),
			);
		}
		if (in_array('contentDetails', $parts)) {
			$item['contentDetails'] = array('videoId' => $video['id'], 'videoPublishedAt' => $video['publishedAt']);
		}
		$items[] = $item;
	}
	yt_page('youtube#playlistItemListResponse', $items);
}

function yt_search() {
	global $yt;
	$channel = $yt['channel'];
	$q = isset($_GET['q']) ? trim($_GET['q']) : '';
	$type = isset($_GET['type']) ? $_GET['type'] : '';
	$matches = function ($entry) use ($q) {
		return $q === '' || stripos($entry['title'] . ' ' . $entry['description'], $q) !== false;
	};
	$results = array();
	if (!isset($_GET['channelId']) || $_GET['channelId'] === '' || $_GET['channelId'] === $channel['id']) {
		if ($type === '' || strpos($type, 'playlist') !== false) {
			foreach ($yt['playlists'] as $playlist) {
				if ($matches($playlist)) {
					$results[] = array('id' => array('kind' => 'youtube#playlist', 'playlistId' => $playlist['id']),
						'entry' => $playlist, 'thumb' => $playlist['videos'][0]['id']);
				}
			}
		}
		if ($type === '' || strpos($type, 'video') !== false) {
			foreach (yt_videos($yt) as $video) {
				if ($matches($video)) {
					$results[] = array('id' => array('kind' => 'youtube#video', 'videoId' => $video['id']),
						'entry' => $video, 'thumb' => $video['id']);
				}
			}
		}
	}
	$parts = yt_parts();
	$items = array();
	foreach ($results as $result) {
		$item = array('kind' => 'youtube#searchResult', 'etag' => md5(json_encode($result['id'])), 'id' => $result['id']);
		if (in_array('snippet', $parts)) {
			$item['snippet'] = array(
				'publishedAt' => $result['entry']['publishedAt'],
				'channelId' => $channel['id'],
				'title' => $result['entry']['title'],
				'description' => $result['entry']['description'],
				'thumbnails' => yt_thumbnails($result['thumb']),
				'channelTitle' => $channel['title'],
				'liveBroadcastContent' => 'none',
				'publishTime' => $result['entry']['publishedAt'],
			);
		}
		$items[] = $item;
	}
	yt_page('youtube#searchListResponse', $items, array('regionCode' => 'ID'));
}

if (preg_match('#^/youtube/vi/([A-Za-z0-9_-]+)/([a-z]+)\.png$#', $yt_path, $m)) {
	yt_thumbnail($m[1], $m[2]);
} elseif ($yt_path === '/youtube/v3/playlistItems') {
	yt_playlist_items();
} elseif ($yt_path === '/youtube/v3/search') {
	yt_search();
} else {
	yt_error(404, 'notFound', 'Not Found');
}
