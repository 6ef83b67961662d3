// Stand-in for the gym's REST backend: chat endpoints.
package backend

fun GymServer.chatRoutes() {
}
