/*
 * Manual test harness for the XMLY requests. Each private helper calls one NetRequestXMLYImpl
 * method with a null device and an anonymous handler. On success that handler prints the response
 * body, and on failure it prints the error message. Because the device is null,
 * NullDeviceController.forbidNullMediaRender decides whether any request goes out.
 */
package com.bravevan.library.musicsource.xmly;

import com.bravevan.library.musicsource.xmly.impl.NetRequestXMLYImpl;
import com.bravevan.library.net.HttpResponseHandler;

import java.io.UnsupportedEncodingException;

/**
 * 喜马拉雅测试类
 *
 */
public class XMLYTest {
	public static final String User_Account = "sample_account";

	private static void searchXMLYEntry() {
		// The null device goes through the same forbidNullMediaRender check as in real use, so
		// whether this request is sent rests on that check.
		NetRequestXMLYImpl.getInstance().searchXMLYEntry(null, new HttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				try {
					// getBytes uses the platform default charset, and the bytes are then decoded
					// as UTF-8. The catch is needed because this String constructor declares the
					// checked UnsupportedEncodingException.
					String tvResultString = new String(response.getBytes(), "UTF-8");
					System.out.println("response: " + tvResultString);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				// Only the message is printed, so no stack trace appears for a failed request.
				System.out.println("response: " + error.getMessage());
			}
		});
	}

	/**
	 * Requests the listing for one genre id and prints the raw body.
	 */
	private static void searchXMLYGenre(long genreId) {
		NetRequestXMLYImpl.getInstance().searchXMLYGenre(null, genreId, new HttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				try {
					String tvResultString = new String(response.getBytes(), "UTF-8");
					System.out.println("response: " + tvResultString);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				System.out.println("response: " + error.getMessage());
			}
		});
	}

	/**
	 * page and pageItem are handed through unchanged to the album-all URL builder, with no range
	 * checks on the way.
	 */
	private static void searchXMLYGenreAlbumAll(long genreId, int page, int pageItem) {
		NetRequestXMLYImpl.getInstance().searchXMLYGenreAlbumAll(null, genreId, page, pageItem,
				new HttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						try {
							String tvResultString = new String(response.getBytes(), "UTF-8");
							System.out.println("response: " + tvResultString);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						System.out.println("response: " + error.getMessage());
					}
				});
	}

	/**
	 * The tag is URL-encoded later by MusicSourceXMLYImpl, so spaces or non-ASCII text can be
	 * passed here as plain text.
	 */
	private static void searchXMLYGenreAlbumOther(long genreId, String tag, int page, int pageItem) {
		NetRequestXMLYImpl.getInstance().searchXMLYGenreAlbumOther(null, genreId, tag, page, pageItem,
				new HttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						try {
							String tvResultString = new String(response.getBytes(), "UTF-8");
							System.out.println("response: " + tvResultString);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						System.out.println("response: " + error.getMessage());
					}
				});
	}

	/**
	 * Requests the anchor listing for anchorId with the given paging values and prints the result.
	 */
	private static void searchXMLYAnchor(long anchorId, int page, int pageItem) {
		NetRequestXMLYImpl.getInstance().searchXMLYAnchor(null, anchorId, page, pageItem, new HttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				try {
					String tvResultString = new String(response.getBytes(), "UTF-8");
					System.out.println("response: " + tvResultString);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				System.out.println("response: " + error.getMessage());
			}
		});
	}

	/**
	 * Same pattern as the other helpers, but aimed at the albums listed for one anchor.
	 */
	private static void searchXMLYAnchorAlbum(long anchorId, int page, int pageItem) {
		NetRequestXMLYImpl.getInstance().searchXMLYAnchorAlbum(null, anchorId, page, pageItem,
				new HttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						try {
							String tvResultString = new String(response.getBytes(), "UTF-8");
							System.out.println("response: " + tvResultString);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						System.out.println("response: " + error.getMessage());
					}
				});
	}

	/**
	 * Requests the album detail listing, sending anchorId, page and pageItem in that order.
	 */
	private static void searchXMLYAnchorAlbumDetail(long anchorId, int page, int pageItem) {
		NetRequestXMLYImpl.getInstance().searchXMLYAnchorAlbumDetail(null, anchorId, page, pageItem,
				new HttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						try {
							String tvResultString = new String(response.getBytes(), "UTF-8");
							System.out.println("response: " + tvResultString);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						System.out.println("response: " + error.getMessage());
					}
				});
	}

	/**
	 * Entry point for the helpers above; a helper sends its request only when it is called from
	 * here.
	 */
	public static void main(String[] args) {
	}

}
