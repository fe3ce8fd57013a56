/*
 * Provides a manual harness. Each helper fires one QingTing FM request through the shared
 * NetRequestQingTingFMImpl.getInstance(), or a search through NetRequestTUNEImpl, and prints the
 * outcome. Every helper passes null as the device and uses an inline handler that prints the
 * response body or the error message to standard output. main is empty, so nothing runs until a
 * helper call is added there.
 */
package com.bravevan.library.musicsource.qingtingfm;

import com.bravevan.library.musicsource.qingtingfm.impl.NetRequestQingTingFMImpl;
import com.bravevan.library.musicsource.tune.impl.NetRequestTUNEImpl;
import com.bravevan.library.net.HttpResponseHandler;

public class QTTest {
	public static final String User_Account = "sample_account";	
	
	/**
	 * Takes no parameters, because the access-token request needs neither an action method nor
	 * keys.
	 */
	private static void getAccessToken() {
		NetRequestQingTingFMImpl.getInstance().getAccessToken(null, new HttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				System.out.println("response: " + response);
			}
			
			@Override
			public void onFailure(Throwable error) {
				// Both branches print the same "response: " prefix, so only the text tells success
				// from failure. A null error message prints as "response: null".
				System.out.println("response: " + error.getMessage());
			}			
		});
	}
	
	/**
	 * Passes action_method through unchanged as the request's action method.
	 */
	private static void getStations(String action_method) {
		NetRequestQingTingFMImpl.getInstance().getStations(null, action_method, new HttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				System.out.println("response: " + response);
			}
			
			@Override
			public void onFailure(Throwable error) {
				System.out.println("response: " + error.getMessage());
			}			
		});		
	}

	/**
	 * Forwards the arguments in the interface's order: keys, catId, type, refine.
	 */
	private static void getStationsListDetailsByCategoryId(String action_keys, int catId, int type, int refine) {
		NetRequestQingTingFMImpl.getInstance().getStationsListDetailsByCategoryId(null, action_keys, catId, type, refine, new HttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				System.out.println("response: " + response);
			}
			
			@Override
			public void onFailure(Throwable error) {
				System.out.println("response: " + error.getMessage());
			}			
		});
	}	
	
	private static void getCategories(String action_method) {
		NetRequestQingTingFMImpl.getInstance().getCategories(null, action_method, new HttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				System.out.println("response: " + response);
			}
			
			@Override
			public void onFailure(Throwable error) {
				System.out.println("response: " + error.getMessage());
			}			
		});		
	}
	
	/**
	 * catId fills the interface's categoryId slot, and type goes where the URL builder would take
	 * a page number.
	 */
	private static void getCategoryDetailsWithCategryId(String action_keys, long catId, int type, int page_size) {
		NetRequestQingTingFMImpl.getInstance().getCategoryDetailsWithCategryId(null, action_keys, catId, type, page_size, new HttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				System.out.println("response: " + response);
			}
			
			@Override
			public void onFailure(Throwable error) {
				System.out.println("response: " + error.getMessage());
			}			
		});
	}	
	
	/**
	 * Same shape as getCategoryDetailsWithCategryId, but it calls the show-details request with
	 * the same three numeric values.
	 */
	private static void getCategoriesWithShowDetails(String action_keys, long catId, int type, int page_size) {
		NetRequestQingTingFMImpl.getInstance().getCategoriesWithShowDetails(null, action_keys, catId, type, page_size, new HttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				System.out.println("response: " + response);
			}
			
			@Override
			public void onFailure(Throwable error) {
				System.out.println("response: " + error.getMessage());
			}			
		});
	}	
		
	/**
	 * Sends the keys and action_type for a search across all kinds of results.
	 */
	private static void getSearchAll(String action_keys, String action_type) {
		NetRequestQingTingFMImpl.getInstance().getSearchAll(null, action_keys, action_type, new HttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				System.out.println("response: " + response);
			}
			
			@Override
			public void onFailure(Throwable error) {
				System.out.println("response: " + error.getMessage());
			}			
		});
	}
	
	/**
	 * Limits the search to stations and takes the same two strings as getSearchAll.
	 */
	private static void getSearchStations(String action_keys, String action_type) {
		NetRequestQingTingFMImpl.getInstance().getSearchStations(null, action_keys, action_type, new HttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				System.out.println("response: " + response);
			}
			
			@Override
			public void onFailure(Throwable error) {
				System.out.println("response: " + error.getMessage());
			}			
		});
	}
	
	/**
	 * Limits the search to albums and otherwise behaves like getSearchAll.
	 */
	private static void getSearchAlbums(String action_keys, String action_type) {
		NetRequestQingTingFMImpl.getInstance().getSearchAlbums(null, action_keys, action_type, new HttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				System.out.println("response: " + response);
			}
			
			@Override
			public void onFailure(Throwable error) {
				System.out.println("response: " + error.getMessage());
			}			
		});
	}
	
	/**
	 * Limits the search to programs and otherwise behaves like getSearchAll.
	 */
	private static void getSearchPrograms(String action_keys, String action_type) {
		NetRequestQingTingFMImpl.getInstance().getSearchPrograms(null, action_keys, action_type, new HttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				System.out.println("response: " + response);
			}
			
			@Override
			public void onFailure(Throwable error) {
				System.out.println("response: " + error.getMessage());
			}			
		});
	}	
	
	/**
	 * Fetches a channel's programs by id. The result is printed from the handler, not returned.
	 */
	private static void getChannelProgramsUrl(String action_keys, long channel_id) {
		NetRequestQingTingFMImpl.getInstance().getChannelProgramsUrl(null, action_keys, channel_id, new HttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				System.out.println("response: " + response);
			}
			
			@Override
			public void onFailure(Throwable error) {
				System.out.println("response: " + error.getMessage());
			}			
		});		
	}
	
	
	
	/**
	 * Gets its requester from NetRequestTUNEImpl.newInstance() rather than a getInstance()
	 * singleton, and sends only the search keys.
	 */
	private static void searchTune(String keys) {
		NetRequestTUNEImpl.newInstance().searchTune(null, keys, new HttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				System.out.println("response: " + response);
			}
			
			@Override
			public void onFailure(Throwable error) {
				System.out.println("response: " + error.getMessage());
			}			
		});		
	}
	

	/**
	 * Left empty. To try a request, call one of the private helpers above from here with the
	 * values you want to test.
	 */
	public static void main(String[] args) {
	}
}
