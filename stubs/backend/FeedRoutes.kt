// Stand-in for the gym's REST backend: feed endpoints.
package backend

fun GymServer.feedRoutes() {
}
